/*
 * Loads vertex and fragment shader sources through ResourceStore, keeps their text in a static map
 * keyed by resolved path, and compiles them into a ShaderProgram. load passes an empty prefix to
 * loadWithPrefix, which reads only sources missing from the map and hands both to compileProgram.
 */
package render;

import Globals.CacheManager;

import glutils.ShaderProgram;

import app.render.ResourceStore;

import java.util.HashMap;

public final class ShaderLoader {
    public static String basePath = "";
    public static boolean shaderLogEnabled = true;
    public static HashMap<String, String> decodedCache = new HashMap<String, String>();

    public static ShaderProgram load(String vert, String frag) {
        return loadWithPrefix(vert, frag, "");
    }

    public static ShaderProgram loadWithPrefix(String vert, String frag, String prefix) {
        final StringBuilder sb = new StringBuilder();
        String vertFile = ResourceStore.appendVertexPath(sb, vert).toString();
        // Clears the shared builder so the fragment path is not appended to the vertex path.
        sb.delete(0, sb.length());
        String fragFile = ResourceStore.appendFragmentPath(sb, frag).toString();
        String vertCode = decodedCache.get(vertFile);
        String fragCode = decodedCache.get(fragFile);
        // The key leaves out basePath, so text already read is returned even after basePath
        // changes.
        if (vertCode == null) {
            byte[] vertBytes = ResourceStore.readAssetBytes(basePath, vertFile);
            // Decoded with the platform default charset.
            vertCode = new String(vertBytes);
            decodedCache.put(vertFile, vertCode);
        }
        if (fragCode == null) {
            byte[] fragBytes = ResourceStore.readAssetBytes(basePath, fragFile);
            fragCode = new String(fragBytes);
            decodedCache.put(fragFile, fragCode);
        }
        return compileProgram(vertCode, fragCode, vert, frag, prefix);
    }

    public static ShaderProgram compileProgram(String vertCode, String fragCode, String vertPath, String fragPath, String prefix) {
        ShaderProgram.strictMode = shaderLogEnabled;
        // An empty prefix just adds a blank first line to each source.
        ShaderProgram shader = new ShaderProgram(prefix + '\n' + vertCode, prefix + '\n' + fragCode);
        if (!shader.isCompiled()) {
            CacheManager.app.error("AdcUfw59d2eQm12tfQHu9hd1aa7UyOuT0HbNnzpoyReo5T5ya", shader.getLog());
            // A failed compile logs the shader log and ends the process with status -1 instead of
            // returning.
            System.exit(-1);
        }
        return shader;
    }
}
