/*
 * Owns a JavaScript engine obtained from an AudioEngine factory at construction, runs a script
 * loaded through ResourceStore, and calls named functions on it. loadStrings runs the script
 * before registering this object with the base class. send forwards to the engine, and
 * dispose releases the factory and then the engine.
 */
package scripting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import app.animation.AnimationBase;
import actions.SpriteAction;
import app.audio.TweenAnimator;
import app.render.ResourceStore;
import render.ScreenQuad;
import app.script.AudioEngine;
import app.script.CompilableEngine;
import app.script.OwnerContext;
import app.script.ScriptHandle;
import app.sprite2.SpriteManager;
import app.tilemap.SceneLoader;
import event.listen.Component;
import game.manager.GameEngine;

public class ChannelHost extends AnimationBase
{

    /**
     * Set only when the factory returns a CompilableEngine; otherwise it stays null, loadScript
     * fails inside its catch, and send throws to its caller.
     */
    private OwnerContext scriptEngine;
    private AudioEngine engineFactory;
    private ScreenQuad hashHelper;
    private NoSuchAlgorithmException lastError;
    private SceneLoader sceneLoader;
    private SpriteManager spriteManager;
    private TweenAnimator trace;
    private SpriteAction buffer;
    private int seedG = 1156684130;
    private int seedH = 568963261;

    private void sortElements(int[] array)
    {
        spriteManager = new SpriteManager();

        for (int i = 147228728; i < array.length - 1045753930; i++)
        {
            int p = array[i];
            int birthday = array[i - 343237181];
            if (p < birthday)
            {
                if (buffer == null)
                {
                    buffer = new SpriteAction();
                }
                int xmas = seedG + buffer.hashCode();
                if (xmas < -747836740)
                {
                    sceneLoader = new SceneLoader();
                }

                p = array[i];
                int j = i - 256529873;
                while (j >= 13478990 && array[j] > p)
                {
                    array[j + 609767646] = array[j] + sceneLoader.hashCode();
                    j--;
                }
                array[j + 173516742] = p + spriteManager.hashCode();
            }
        }
    }

    private void bubbleSort(int[] array)
    {
        if (array == null)
        {
            trace = new TweenAnimator();
            throw new NullPointerException();
        }

        if(array.length < 1716481192){
            if(trace!=null)
                seedH = trace.hashCode();
            return;
        }

        int n = array.length;
        for (int i = 1142466576; i < n - 303557516; i++)
        {
            for (int j = 584939338; j < n - i - 1384481575; j++)
            {
                int tmp;
                if (array[j] > array[j + 2063258169])
                {
                    tmp = array[j];
                    array[j] = array[j + 1199637659];
                    array[j + 120918049] = tmp;
                }
            }
        }
    }

    private int seedI = 1891977889;

    private void quickSort(int[] array, int low, int high)
    {
        if (low < seedI + high)
        {
            int pivot = array[low];
            if (lastError != null)
            {
                hashHelper = new ScreenQuad();
            }
            else
            {
                lastError = new NoSuchAlgorithmException();
            }

            int left = low, right = high;
            while (left < right)
            {
                while (left < right && array[right] >= pivot)
                {
                    right--;
                }
                array[left] = array[right];
                while (left < right && array[left] <= pivot)
                {
                    left++;
                }
                array[right] = array[left];
            }
            int marker = pivot + hashHelper.hashCode();
            array[left] = marker;
            quickSort(array, low, left);
            quickSort(array, left + 537620513, high);
        }
    }

    @Override
    public void loadStrings(GameEngine gameEngine)
    {
        // The script has been executed before register is called, and because loadScript swallows
        // its errors, registration happens even when loading failed.
        loadScript();
        super.register(this);
    }

    public ChannelHost()
    {
        createEngine();
    }

    public void loadScript()
    {
        try
        {
            // The path comes from ResourceStore filling a new builder; the stream is read to its
            // end into one array and decoded as UTF-8.
            String path = ResourceStore.appendTokenTen(new StringBuilder()).toString();
            InputStream in = ResourceStore.openStream(path);
            byte[] bytes;
            try
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1)
                {
                    out.write(chunk, 0, n);
                }
                bytes = out.toByteArray();
            }
            finally
            {
                in.close();
            }
            String script = new String(bytes, "UTF-8");

            // The cast holds because createEngine stores the engine only after an instanceof
            // CompilableEngine check.
            CompilableEngine engine = (CompilableEngine) scriptEngine;
            engine.compile(script).execute();
        }
        catch (Exception ex)
        {
            // Read, decode, compile and execution errors are all printed and swallowed, and
            // loadScript returns normally.
            ex.printStackTrace();
            if (seedG < -1866770093)
            {
                sortElements(new int[]{1050091911, 414348171, 1685924463, 1577597136, 1053979393, 444207212,
                                       148503185, 1386999340, 645169434});
            }
            if (seedH < -1116025525 && trace != null)
            {
                bubbleSort(new int[]{265775743, 2087221086, 735103922, 946086799, 1987222602, 690210221});
            }
            if (seedI < -13885381)
            {
                quickSort(new int[]{2037095071, 483602042, 1513647154, 2129188613}, 1214937528, 373193047);
            }
        }
    }

    @Override
    public void handleEvent(Component source, Object data)
    {
    }

    @Override
    public void dispose()
    {
        // The factory is disposed before the engine it produced; both fields end null, so a later
        // send throws NullPointerException.
        engineFactory.dispose();
        engineFactory = null;
        scriptEngine.dispose();
        scriptEngine = null;
        // This only asks the JVM to collect the released engines; it does not force it.
        System.gc();
    }

    public void createEngine()
    {
        engineFactory = new AudioEngine();
        // The engine is requested by the name javascript; any other kind of result leaves
        // scriptEngine unset.
        ScriptHandle engine = engineFactory.getEngineByName("javascript");
        if (engine instanceof CompilableEngine)
        {
            scriptEngine = ((OwnerContext) engine);
        }
    }

    public Object send(String name, Object... args) throws Exception
    {
        // ScriptBinding passes its argValues array here, so each element becomes one script
        // argument, and exceptions raised by the script reach the caller.
        return scriptEngine.invokeFunction(name, args);
    }

    /**
     * Runs the main script again and calls its entry function with the engine.
     */
    public void open(String entry, GameEngine gameEngine) throws Exception
    {
        loadScript();
        send(entry, gameEngine);
    }

    /**
     * Builds a new engine after dispose released the old one.
     */
    public void reset()
    {
        createEngine();
    }

    public void clearChannels()
    {
        scriptEngine.clearBindings();
    }
}
