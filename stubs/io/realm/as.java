// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.as is the shrunk name of the interface Realm's annotation processor generates for
// com.melsano.haccp.model2.Stock: it declares the model's short (shrunk) field accessors.
package io.realm;

public interface as {

    void a(String code);

    void b(Integer orderIndex);

    void b(String name);

    void c(Integer price);

    void c(String sku);

    void d(Integer cost);

    void d(String barcode);

    void e(Integer stock);

    void f(Integer weight);

    void g(Integer minStock);

    void h(Integer maxStock);

    void i(Integer reorderLevel);

    void j(Integer discount);

    Integer k();

    String l();

    String m();

    Integer n();

    Integer o();

    Integer p();

    String q();

    Integer r();

    Integer s();

    String t();

    Integer u();

    Integer v();

    Integer w();
}
