/*
 * Extends AnimationApi with close, show and position and size setters.
 */
package ui;

import lifecycle.AnimationApi;

public interface Window extends AnimationApi
{

    public void close();

    public void show();

    public void setHeight(int h0);

    public void setLeft(int x0);

    public void setTop(int y0);

    public void setWidth(int w0);

    public void setBounds(int x0, int y0, int w0, int h0);
}
