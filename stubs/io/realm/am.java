// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.am is the shrunk name of the interface Realm's annotation processor generates for
// com.melsano.haccp.model2.Device: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface am {

    void a(Integer length);

    void a(String description);

    void b(Integer width);

    void b(String unit);

    void c(Integer height);

    void c(String brand);

    Integer d();

    void d(Integer depth);

    void d(String model);

    String e();

    void e(Integer capacity);

    void e(String color);

    Integer f();

    void f(Integer grade);

    void f(String material);

    String g();

    void g(String finish);

    String h();

    String i();

    Integer j();

    Integer k();

    Integer l();

    Integer m();

    String n();

    String o();

    String p();
}
