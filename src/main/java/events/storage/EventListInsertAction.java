/*
 * Function1 that Room's withTransaction invokes with a Continuation. It forwards the stored event
 * list to EventDao.updateEvents, so that replaceAllEvents runs the call inside the transaction.
 */
package events.storage;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class EventListInsertAction implements Function1 {
    public final EventDao $tmp0_database;
    public final List $events;

    public EventListInsertAction(EventDao eventDao, List list) {
        $tmp0_database = eventDao;
        $events = list;
    }

    @Override
    public final Object invoke(Object o) {
        Continuation continuation = (Continuation) o;
        return $tmp0_database.updateEvents($events, continuation);
    }
}
