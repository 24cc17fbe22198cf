/*
 * Reports an unobserved task error when this object is collected. If clear() was not called before
 * garbage collection, finalize passes the task and its error to Task's global unobserved exception
 * handler, when one is set.
 */
package unnamed;

import bolts.Task;
import bolts.UnobservedTaskException;

class TaskFinalizer {
    private Task<?> task;
    public TaskFinalizer(Task<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        try{
            if(null != task){
                Task.UnobservedExceptionHandler ueh = Task.getUnobservedExceptionHandler();
                if (ueh != null) {
                    ueh.unobservedException(task, new UnobservedTaskException(task.getError()));
                }
            }
        } finally{
            // This sits in finally so Object's finalization still runs if the handler throws.
            super.finalize();
        }
    }

    /**
     * Call this once the error has been observed; after that, finalize reports nothing.
     */
    public void clear() {
        task = null;
    }

}
