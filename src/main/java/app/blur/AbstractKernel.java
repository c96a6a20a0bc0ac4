/*
 * Empty abstract base type that GaussianKernel extends.
 */
package app.blur;

public abstract class AbstractKernel {
}
