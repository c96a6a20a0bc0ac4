/*
 * Stand-in for the skeleton runtime's TextureAtlas: reads an atlas text file and keeps its page
 * file names and region names; dispose drops them.
 */
package app.billing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import resources.ResourceHandle;

public class Archive {
    private final List<String> pages = new ArrayList<String>();
    private final List<String> regions = new ArrayList<String>();

    /**
     * Only page and region names are kept and no page image is loaded, unlike the runtime's atlas,
     * which loads a texture per page.
     */
    public Archive(ResourceHandle atlasFile) {
        InputStream in = atlasFile.open();
        if (in == null) throw new IllegalArgumentException("Couldn't read atlas: " + atlasFile);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            boolean pageNext = true;
            String line;
            while ((line = reader.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty()) {
                    pageNext = true;
                } else if (t.indexOf(':') < 0) {
                    if (pageNext) pages.add(t); else regions.add(t);
                    pageNext = false;
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Couldn't read atlas: " + atlasFile, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }


    public void dispose() {
        pages.clear();
        regions.clear();
    }
}
