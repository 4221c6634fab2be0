/*
 * Publishes messages to listeners. getDefault returns one shared bus, and build returns one bus
 * per action name, created on first request and reused afterwards. Listeners live in a
 * copy-on-write list, so posting iterates a snapshot while others register or unregister. post
 * hands each listener the message on RxJava's computation scheduler, so handlers run off the
 * caller's thread and must move UI work to the main thread themselves.
 */
package photo.collagemaker.shape.widget.stickers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static EventBus eventBus = new EventBus();

    /**
     * Named buses keyed by action; entries are never removed.
     */
    private static HashMap<String, EventBus> busHashMap = new HashMap<>();

    private EventBus(){}

    private CopyOnWriteArrayList<OnMessageEvent> onMessageEvents = new CopyOnWriteArrayList<>();

    // Returns the bus for the given action, creating it on first use
    public static EventBus build(@NonNull String action) {
        if (busHashMap.containsKey(action)) {
            return busHashMap.get(action);
        }
        EventBus eventBus = new EventBus();
        busHashMap.put(action, eventBus);
        return eventBus;
    }

    public static EventBus getDefault() {return eventBus;}

    /**
     * Duplicates are not filtered, so a listener registered twice receives each message twice.
     */
    public void register(OnMessageEvent onMessageEvent) {

        onMessageEvents.add(onMessageEvent);

    }

    public void unregister(@NonNull OnMessageEvent onMessageEvent) {
        // Removes one occurrence, matched with equals.
        onMessageEvents.remove(onMessageEvent);
    }

    // Delivers the message to every registered subscriber on the computation scheduler
    public void post(@NonNull final Object message) {
        Observable.create(new ObservableOnSubscribe<OnMessageEvent>() {
            @Override
            public void subscribe(ObservableEmitter<OnMessageEvent> e) throws Exception {
                // Each listener is emitted as an item and receives the message in onNext below.
                for (OnMessageEvent onMessageEvent : onMessageEvents) {
                    e.onNext(onMessageEvent);
                }
                e.onComplete();
            }
        }).observeOn(Schedulers.computation()).subscribe(new Observer<OnMessageEvent>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OnMessageEvent onMessageEvent) {
                // Runs on a computation thread, calling listeners one after another in
                // registration order.
                onMessageEvent.onMessageEvent(message);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public interface OnMessageEvent {
        void onMessageEvent(Object message);
    }

}
