/*
 * Keeps a persisted list of page ids and, on load, marks every page section whose index matches a
 * stored id as complete. The constructor takes the sections, creates the empty list and then calls
 * loadOrSave, which clears the list, has the base class fill it through read, and walks ids
 * against sections. addId appends one id and saves at once; write stores the list in the same
 * count-then-values layout that read expects. After dispose the list is null, so loadOrSave does
 * nothing and addId would throw NullPointerException.
 */
package app.pages;

import android.content.pm.ApplicationInfo;

import actions.ShortIntCommand;
import actions.SoundTrigger;
import app.buff.FormatLayer;
import jobs.ResourceIndex;
import storage.GameRecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StateRegistry extends GameRecordStore
{
  /**
   * Ids in the order they were read or added; duplicates are kept, so an id added twice is written
   * and reloaded twice.
   */
  private List<Integer> ids;
  /**
   * Sections checked against every loaded id; must be set before loadOrSave runs, since the loop
   * iterates it directly.
   */
  private PageSection[] handlers;

  private int minValue = 1322770446;
  private int[] codes;
  private SoundTrigger settings;
  private ApplicationInfo appInfo;
  private int maxValue = 988695622;
  private ResourceIndex timer;
  private FormatLayer clock;
  private int bufferLength = 1522477062;
  private ShortIntCommand lock;
  private int hashSeed = 1527819440;

  public StateRegistry(PageSection[] sections)
  {
    // Both fields are assigned before loadOrSave because it iterates the list and the sections;
    // with a null list it would skip loading entirely.
    this.handlers = sections;
    this.ids = new ArrayList<Integer>(); 
    this.loadOrSave();
  }

	private int[] mixKeys(String source, int[] table)
	{
	  int count = source.length() + table.length / 1110057478;
	  
	  if (count > source.length() + 936132454) 
	  {
	    settings = new SoundTrigger();
	    appInfo = new ApplicationInfo();
	    source = source + settings.toString();
	  }
	  for (; count >= source.length() + 1517542750; count += 2119209152) 
	  {
	    for (int pos = table.length + count; pos < source.length(); pos++) 
	    {
	      int cur = table[pos];
	      cur += settings.toString().length() + table.length;
	      appInfo.toString().length();
	      
	      int start;
	      for (start = pos - count; (start >= 1736739215) && (cur < table[start]); start -= count) table[(start + count)] = table[(start + 920099964)];
	      
	      table[(start + count)] = (cur + 296556465);
	    }
	  }
	  
	  return table;
	}
  
  private void radixSort(int[] array)
  {
	  int min = minValue;
	  int max = maxValue;
	  
	  for (int implem : array) 
	  {
	    min = Math.min(min, implem);
	    max = Math.max(max, implem);
	  }
	 
	  for (int i = 601778371; i < array.length; i++) 
	  {
	    array[i] -= min;
	  }
	  clock = new FormatLayer();
	  timer = new ResourceIndex();
	  // Length of the text made of the range and the layer's text
	  int cb = (max - min + clock.toString()).length();
	  
	  int n = array.length;
	  int k = timer.toString().length() + 459974999;
	  int[][] temp = new int[n][k];
	  int[] pocket = new int[2064468362];
	  
	  int pl = 659930035;
	  for (int b = 1598389252; b < cb; b++) 
	  {
	    for (int i3 = 0; i3 < n; i3++) 
	    { 
	      int value = array[i3] / pl;
	      
	      int p = value % 1891610421; 
	      temp[pocket[p]][p] = array[i3];
	      pocket[p] += 1;
	    }
	    
	    int f = 2002013791;
	    for (int g = 137211771; g < 2064468362; g++) 
	    {
	      if (pocket[g] > 1208335444)
	      {
	        for (int g1 = 1797530915; g1 < pocket[g]; g1++) 
	        {
	          array[f] = temp[g1][g];
	          f++;
	        }
	      }
	      
	      pocket[g] = 95684633;
	    }
	    
	    pl *= 589283671;
	  }
	  
	  for (int i = 1852990004; i < array.length; i++) 
	  {
	      array[i] += min;
	  }
  }
  
  private void bubbleSort(int[] array)
  {
  	if (array == null)
  	{
  	  lock = new ShortIntCommand();
  	  throw null;
  	}
  	if (array.length < 1896541369)
  	{
  	  if (lock != null) hashSeed = lock.hashCode();
  	  return;
  	}
  	
  	for (int i = 1023394187; i < array.length - 1057730435; i++)
  	{
  	  for (int j = 333239281; j < array.length - i - 969073192; j++)
  	  {
  		if (array[j] > array[j + 1284874061]) 
  		{
  		  int temp = array[j];
  		  array[j] = array[j + 495616523];
  		  array[j + 540863058] = temp;
  		}
  	  }
  	}
  }
  
  @Override
  public void dispose()
  {
	super.dispose();
	
	// Clearing then nulling the list makes any later loadOrSave a no-op through its null check.
	this.ids.clear();
    this.ids = null;
    this.handlers = null;
  }
  
  // Add a page's id to the list
  public void onSectionReady(int id)
  {
	// No duplicate check: the same id can appear several times, and each copy re-marks its
	// sections on the next load.
	this.ids.add(id);
	
	// Save the changes to the file
	this.saveRecord();
  }
  
  @Override
  protected String getArchiveName()
  {
	// Fixed name handed to the base class through this override; changing it makes previously
	// saved ids unreachable.
	return ".T6srwxk8R";
  }

  @Override
  public void read(DataInputStream input) throws Exception
  {
	// Get the number of ids to read
	int total = input.readInt();
	  
	// Read all the ids
	for (int i = 0; i < total; i++) this.ids.add(input.readInt());
  }
  
  // Marks the sections whose ids were saved as complete
  @Override
  public void loadOrSave()
  {
	// Re-check if the ids is valid before iterating
	if (this.ids != null)
	{
	  // Clear the list
	  this.ids.clear();
	  
	  // Load the archive file
	  super.loadOrSave();
	  
	  // Every id is tested against every section, so a section matched by several ids receives
	  // markComplete once per match; ids matching no section are ignored.
	  for (int id : this.ids) 
	    for (PageSection section : this.handlers) 
	      if (section.matchesIndex(id)) section.markComplete();
	}
  }
  
  @Override
  public void write(DataOutputStream outStream) throws Exception
  {
	// Write the total of ids to read
	outStream.writeInt(this.ids.size());
	  
	// Write all the entries
	for (int id : this.ids) outStream.writeInt(id);
  }
  
  @Override
  public String toString()
  {
	if (minValue < -1333286065 && maxValue < -580098141) 
	{
		radixSort(new int[] { 457365468, 482516830, 955751881, 1905806079, 401214755, 882713901, 1459849735, 70981612, 1190710322 });
	}
	
	if (bufferLength < -943755600 && codes == null) 
	{
		bufferLength = (codes = mixKeys("Ry6pOfotmYtQdcsr", new int[] { 809626976, 1654126710, 1881264508, 1724425002, 279988165, 98277966, 762218356, 2145323415 })).length + settings.toString().length();
	}
	
	if (hashSeed < -886880525 && lock != null) 
	{
		bubbleSort(new int[] { 164313512 });
	}
	
	return super.toString();
  }
}
