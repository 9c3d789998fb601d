// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.ak is the shrunk name of the interface Realm's annotation processor generates for
// com.melsano.haccp.model2.Batch: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface ak {

    void a(Integer id);

    void a(String title);

    void b(Integer width);

    void b(String color);

    void c(Integer height);

    void c(String unit);

    Integer d();

    void d(String description);

    String e();

    Integer f();

    Integer g();

    String h();

    String i();

    String j();
}
