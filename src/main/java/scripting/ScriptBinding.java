/*
 * Binds one script call read from a stream. load turns an int into a text line of
 * comma-separated tokens: the first names the function, or a numeric script id in scene mode, and
 * the rest are arguments. run resolves placeholder arguments and dispatches either to the scene
 * add-in by id or to the script engine by name.
 */
package scripting;

import java.io.DataInputStream;
import java.util.Properties;

import app.battle.ActionFactory;
import app.core.Config;
import app.events.MathUtil;
import game.manager.PlatformBridge;

public class ScriptBinding
{

    private int  scriptId;
    private String functionName;
    private Object[] argValues;
    private String[] argNames;
    private Properties properties;
    private Config hasher;
    private boolean useScene;
    private ChannelHost engine;
    private ActionFactory sceneAddin;
    private int guardA = 885133327;
    private int guardB = 1993709875;

    private void sortRange(int[] values, int low, int high)
    {
        if (low < guardA + high)
        {
            int pivot = values[low];
            if (hasher != null)
            {
                properties = new Properties();
            }
            else
            {
                hasher = new Config();
            }

            int left = low, right = high;
            while (left < right)
            {
                while (left < right && values[right] >= pivot)
                {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot)
                {
                    left++;
                }
                values[right] = values[left];
            }
            int marker = pivot + properties.hashCode();
            values[left] = marker;
            sortRange(values, low, left);
            sortRange(values, left + 541727390, high);
        }
    }

    /**
     * Both dispatch targets come from the PlatformBridge singleton here and are set nowhere else.
     */
    public ScriptBinding()
    {
        engine = PlatformBridge.getInstance().getJsEngine();
        sceneAddin = PlatformBridge.getInstance().getSceneAddin().getSceneFactory();
    }

    public ScriptBinding(boolean useScene)
    {
        // Chains to the default constructor first, so both targets are fetched before the mode
        // flag is set.
        this();
        this.useScene = useScene;
    }

    public void load(DataInputStream in) throws Exception
    {
        int line = in.readInt();
        // Every comma splits and each token is trimmed; e.g. "move, this, 3, true" gives function
        // move with argument names this, 3 and true.
        String[] scode = PlatformBridge.getInstance().getText(line).split(",");
        functionName = scode[0].trim();
        if (useScene)
        {
            // In scene mode the first token must parse as an int, or NumberFormatException leaves
            // load.
            scriptId = Integer.parseInt(functionName);
        }
        else
        {
            // strip a leading byte order mark
            if (functionName.charAt(0) == '\ufeff')
            {
                functionName = functionName.substring(1);
            }
        }

        // A line holding only a function name gives empty arrays, and run then passes no
        // arguments.
        argValues = new Object[scode.length - 1];
        argNames = new String[scode.length - 1];
        for (int i = 0; i < scode.length - 1; i++)
        {
            argNames[i] = scode[i + 1].trim();
            // Integer-looking tokens become Integer values; the rest, including this, true and
            // false, stay strings until run replaces them.
            if (MathUtil.isInteger(argNames[i]))
            {
                argValues[i] = Integer.parseInt(argNames[i]);
            }
            else
            {
                argValues[i] = argNames[i];
            }
        }
    }

    public void release()
    {
        if (argValues != null)
        {
            for (int i = 0; i < argValues.length; i++)
            {
                // release also nulls the engine and add-in, which only the constructor sets, so a
                // released binding cannot dispatch again.
                argValues[i] = null;
                argNames[i] = null;
            }
        }
        argValues = null;
        argNames = null;
        engine = null;
        functionName = null;
        sceneAddin = null;
    }

    public void run(Object scope)
    {
        try
        {
            if (argNames.length > 0)
            {
                for (int i = 0; i < argNames.length; i++)
                {
                    // argNames keeps the original tokens, so placeholders are resolved again on
                    // every run and this always receives the current scope.
                    String s = argNames[i].toString();
                    if (s.equals("this"))
                    {
                        argValues[i] = scope;
                    }
                    else if (s.equals("true"))
                    {
                        argValues[i] = Boolean.TRUE;
                    }
                    else if (s.equals("false"))
                    {
                        argValues[i] = Boolean.FALSE;
                    }
                }
            }
            if (useScene)
            {
                sceneAddin.invoke(scriptId, argValues);
            }
            else
            {
                // ChannelHost.send takes varargs, so this array becomes the argument list
                // itself.
                engine.send(functionName, argValues);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including one raised by the script, is printed and swallowed, so the
            // caller never sees it.
            ex.printStackTrace();
            if (guardA < -1460959232)
            {
                sortRange(new int[]{848243133, 903289177, 1809993153, 212100795, 475533346, 1633635835},
                          1135269597, 648911591);
            }
        }
    }

    @Override
    public String toString()
    {
        if (guardA < -58700214)
        {
            sortRange(new int[]{2056079409, 1430782606, 1854076364}, 95513975, 50177868);
        }
        return super.toString();
    }
}
