package brarovik.backpressure;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.TYPE})
public @interface SchedulerSupport {

    /** The computation scheduler. */
    String SCHEDULER_COMPUTATION = "io.reactivex:computation";
    /** The IO scheduler. */
    String SCHEDULER_IO = "io.reactivex:io";
    /** The new-thread scheduler. */
    String SCHEDULER_NEW_THREAD = "io.reactivex:new-thread";
    /** The trampoline scheduler. */
    String SCHEDULER_TRAMPOLINE = "io.reactivex:trampoline";
    /** The single scheduler. */
    String SCHEDULER_SINGLE = "io.reactivex:single";
    /** No scheduler. */
    String SCHEDULER_NONE = "none";
    /** A custom scheduler. */
    String SCHEDULER_CUSTOM = "custom";

    /**
     * The scheduler kind.
     */
    String value();

}
