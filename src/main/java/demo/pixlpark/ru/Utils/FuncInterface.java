/*
 * Declares a no-argument, no-result callback that callers implement through perform.
 */
package demo.pixlpark.ru.Utils;

public interface FuncInterface
{
    void perform();
}
