// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.ProblemRecordRealmProxyInterface is the interface Realm's annotation processor generates for
// com.melsano.haccp.message.ProblemRecord: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface ProblemRecordRealmProxyInterface {

    int a();

    void a(int i);

    void a(long j);

    void a(RealmList list);

    void a(String str);

    String b();

    void b(int i);

    void b(RealmList list);

    void b(String str);

    int c();

    void c(int i);

    void c(String str);

    int d();

    void d(String str);

    RealmList e();

    RealmList f();

    String g();

    String h();

    long i();

    String j();
}
