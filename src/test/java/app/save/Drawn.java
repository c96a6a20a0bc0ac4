/*
 * A canvas that notes what is drawn on it, one line a call, in order: "draw x,y src" for an image
 * region at (x, y) cut from source x src (its image goes to images), "fill x,y,w,h", "color ...",
 * "shader n", "filter n", "translate dx,dy"; other calls are not noted and queries answer 0.
 */
package app.save;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.render.Canvas2;

public final class Drawn {
    public final List<String> lines = new ArrayList<>();
    public final List<Object> images = new ArrayList<>();
    public final Canvas2 canvas = (Canvas2) Proxy.newProxyInstance(Canvas2.class.getClassLoader(),
            new Class<?>[]{Canvas2.class}, (proxy, method, args) -> {
                note(method.getName(), args);
                return method.getReturnType() == int.class ? 0 : null;
            });

    private void note(String name, Object[] args) {
        switch (name) {
            case "drawRegion":
                lines.add("draw " + Math.round((Float) args[1]) + "," + Math.round((Float) args[2]) + " " + args[3]);
                images.add(args[0]);
                break;
            case "fillRect":
                lines.add("fill " + args[0] + "," + args[1] + "," + args[2] + "," + args[3]);
                break;
            case "setColor":
                lines.add("color " + (args.length == 1 ? Integer.toHexString((Integer) args[0])
                        : args[0] + "," + args[1] + "," + args[2] + "," + args[3]));
                break;
            case "setShader":
                lines.add("shader " + args[0]);
                break;
            case "applyColor":
                lines.add("filter " + Integer.toHexString((Integer) args[0]));
                break;
            case "translate":
                lines.add("translate " + args[0] + "," + args[1]);
                break;
            default:
                break;
        }
    }

    /** The lines that start with prefix. */
    public List<String> only(String prefix) {
        List<String> found = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith(prefix)) found.add(line);
        }
        return found;
    }
}
