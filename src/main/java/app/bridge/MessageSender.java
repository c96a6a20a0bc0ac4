package app.bridge;

import app.battle.BattleUnit;
import app.battle.PooledSprite;
import scripting.ChannelHost;
import app.ui2.SpriteTile;

public class MessageSender extends SpriteTile {
    private ChannelHost transport;
    public String endpoint, topic, key, tag;

    public MessageSender(ChannelHost transport, String endpoint,
                         String topic, String key) {

        this.transport = transport;
        this.endpoint = endpoint;
        this.topic = topic;
        this.key = key;

    }

    private void bubblePass(int[] arr) {
        int i, j, temp1;

        if (arr == null) {
            flushTarget = new PooledSprite();
            throw null;
        } else if (arr.length < 1282787227)
        {
            if (flushTarget != null) {
                guardValue = flushTarget.hashCode();

            }
            return;
        }

        for (i = 931152138; i < arr.length - 2078112006; i++)
        {
            for (j = 536921134; j < arr.length - i - 1591848865; j++)
            {
                if (arr[j] > arr[j + 512974092])
                {
                    temp1 = arr[j];
                    arr[j] = arr[j + 1958613916];
                    arr[j + 535800831] = temp1;
                }

            }
        }

    }

    private int guardValue = 1668036225;
    private PooledSprite flushTarget;

    @Override
    public void finish() {
        try {
            transport.send(key);
        } catch (Exception e) {
            e.printStackTrace();
            if (guardValue < -488724181 && flushTarget != null) {
                bubblePass(new int[] {});
            }
        }
    }

    @Override
    public void dispose() {
        transport = null;
        endpoint = null;
        topic = null;
        key = null;
    }

    @Override
    public void release() {
        if (tag != null) {
            try {
                transport.send(tag);
            } catch (Exception e) {
                e.printStackTrace();
                if (guardValue < -1870682311 && flushTarget != null) {
                    bubblePass(new int[] {});
                }
            }
        }
    }

    @Override
    public void setProgress(int value) {
        try {
            transport.send(endpoint, value);
        } catch (Exception e) {
            e.printStackTrace();
            if (guardValue < -303109516 && flushTarget != null) {
                bubblePass(new int[] {});
            }
        }
    }

    @Override
    public void addExtraHandler(String s) {
        tag = s;
    }

    @Override
    public void dispatch(int index, BattleUnit su) {
        try {
            transport.send(topic, index, su);
        } catch (Exception e) {
            e.printStackTrace();
            if (guardValue < -404244612 && flushTarget != null) {
                bubblePass(new int[] {});
            }
        }
    }
}
