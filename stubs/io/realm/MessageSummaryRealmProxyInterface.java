// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.MessageSummaryRealmProxyInterface is the interface Realm's annotation processor generates for
// com.melsano.haccp.message.MessageSummary: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface MessageSummaryRealmProxyInterface {

    void a(RealmList list);

    void a(Integer num);

    void a(Long l);

    void a(String str);

    void b(RealmList list);

    void b(Integer num);

    void b(String str);

    void c(Integer num);

    void c(String str);

    Integer j();

    Integer k();

    Integer l();

    Long m();

    String n();

    String o();

    RealmList p();

    RealmList q();

    String r();
}
