/*
 * Reads the highest CPU frequency the Linux kernel reports for cpu0 from sysfs, returning 0 when
 * the file is missing or cannot be read.
 */
package app.render;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Marker {
	public static int readMaxFrequency(){
        FileReader fr = null;
        int freq = 0;
        BufferedReader bf = null;
        try {   
            /* 系统CPU信息文件 */
             fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
             
            bf=new BufferedReader(fr);
            String result = bf.readLine();
            // The first line holds a single integer, in kHz as cpufreq reports it; trim removes
            // the trailing newline before it is parsed.
            freq = Integer.parseInt(result.trim());
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }finally{
        	// Both the reader and its wrapper are closed; closing the second one again is harmless
        	// for these stream classes.
        	if(fr!=null){
        		try {
        			fr.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        	if(bf!=null){
        		try {
        			bf.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        } 
        
     
        return freq;
    }
}
