package app.functional;

/**
 * Interface for binary functions.
 */
public interface BinaryFunction extends k5.c_2 {
    /**
     * Both arguments and the result are Object; callers cast as needed.
     */
    Object apply(Object x0, Object x1);

}
