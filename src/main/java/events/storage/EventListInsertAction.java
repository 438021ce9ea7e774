package events.storage;

import java.util.List;

import coroutines.Continuation;
import functions.Function1;

/**
 * Transaction body for replaceAllEvents: runs the DAO's default updateEvents on the given list.
 */
public final class EventListInsertAction implements Function1 {
    public final EventDao $tmp0_database;
    public final List $events;

    public EventListInsertAction(EventDao eventDao, List list) {
        $tmp0_database = eventDao;
        $events = list;
    }

    @Override
    public final Object invoke(Object o) {
        // The continuation arrives as the only argument.
        Continuation continuation = (Continuation) o;
        return TaldaRixDao.TaldaRixDaoDefaults.updateEvents($tmp0_database, $events, continuation);
    }
}
