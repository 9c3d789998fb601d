// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.MessageHeaderRealmProxyInterface is the interface Realm's annotation processor generates for
// com.melsano.haccp.message.MessageHeader: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface MessageHeaderRealmProxyInterface {

    void a(RealmList list);

    void a(Integer num);

    void a(String str);

    void b(Integer num);

    void b(String str);

    void c(String str);

    void d(String str);

    void e(String str);

    void f(String str);

    Integer j();

    String k();

    String l();

    Integer m();

    String n();

    RealmList o();

    String p();

    String q();

    String r();
}
