package ad.mediation.adapter;

import ad.mediation.api.IThirdAd;

import java.lang.reflect.Method;

/**
 * The lookup the *SdkFactory and *ReceiverFactory classes share, in the way of the
 * *AdapterLoader classes: a static method of b.a.aa.&lt;Network&gt;Receiver, reached only by name.
 */
class ReceiverLookup {

    /**
     * Invokes the receiver's static method that takes exactly the given type (no argument when
     * type is null). Returns null on any failure: class or method missing, the invoked method
     * throwing, or a result that is not an IThirdAd.
     */
    static IThirdAd create(String network, String methodName, Class<?> type, Object adapter) {
        try {
            Class<?> receiver = Class.forName("b.a.aa." + network + "Receiver");
            Method method = type == null ? receiver.getDeclaredMethod(methodName) : receiver.getDeclaredMethod(methodName, type);
            method.setAccessible(true);
            return (IThirdAd) (type == null ? method.invoke(null) : method.invoke(null, adapter));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
