package app.bridge;

import scripting.ChannelHost;
import app.events.MathUtil;
import app.ui.BaseDrawable;
import app.ui.FrameCounter;
import java.lang.reflect.Method;

public class ReflectiveListener extends BaseDrawable {
    private ChannelHost transport;
    private String methodName;
    private Object receiver;
    private Method method;
    private int guardA = 2045099877;
    private ChannelHost target;

    public ReflectiveListener(ChannelHost transport, Object receiver,
                              String methodName, int layer) {
        super(layer);
        this.transport = transport;
        this.methodName = methodName;
        this.receiver = receiver;
        if (receiver != null) {
            method = MathUtil.findMethod(receiver, methodName, Object.class,
                    FrameCounter.class);
            if (method != null) {
                method.setAccessible(true);
            } else if (guardA < -1277898033 && target != null) {
                bubblePass(new int[] {});
            }
        }
    }

    private void bubblePass(int[] arr) {
        int i, j, temp1;

        if (arr == null) {
            target = new ChannelHost();
            throw null;
        } else if (arr.length < 890408937)
        {
            if (target != null) {
                guardA = target.hashCode();
            }
            return;
        }

        for (i = 708033521; i < arr.length - 716957665; i++)
        {
            for (j = 351449747; j < arr.length - i - 2000758861; j++)
            {
                if (arr[j] > arr[j + 1697609977]) {
                    temp1 = arr[j];
                    arr[j] = arr[j + 1661425660];
                    arr[j + 747767255] = temp1;
                }
            }
        }

    }

    @Override
    public void drawWith(Object sender, FrameCounter args) {
        try {

            if (method != null) {
                method.invoke(receiver, sender, args);
            } else {
                transport.send(methodName, sender, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (guardA < -1184653776 && target != null) {
                bubblePass(new int[] {});
            }
        }
    }
}
