// Stand-in for the event bus library's @Subscribe: marks a method that receives the events of its parameter's class (see README).
package gg.brivodor.lib.kbrewster.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
