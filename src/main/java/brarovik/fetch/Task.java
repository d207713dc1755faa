/*
 * Abstract unit of work carrying a public, mutable priority; subclasses supply run.
 */
package brarovik.fetch;

public abstract class Task {


    // data
    public int priority;


    // constructors
    public Task(int _priority) {
        this.priority = _priority;
    }


    // methods
    public abstract void run();


}
