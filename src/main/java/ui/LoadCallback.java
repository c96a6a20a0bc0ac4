/*
 * A single-method callback taking no arguments and returning nothing.
 */
package ui;

public interface LoadCallback
{
    void load();
}
