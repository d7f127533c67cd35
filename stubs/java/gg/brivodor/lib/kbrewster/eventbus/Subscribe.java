// Stand-in for the event bus library's @Subscribe (see README).
package gg.brivodor.lib.kbrewster.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
}
