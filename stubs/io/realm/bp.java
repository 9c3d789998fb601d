// Stand-in for Realm (in-memory, for the JVM): Realm's Android artifact ships only Android-ABI
// native code and needs its Gradle bytecode transformer, so it cannot run here.
// io.realm.bp is the shrunk name of the interface Realm's annotation processor generates for
// com.melsano.haccp.model2.Store: it declares the model's short (shrunk) field accessors.
package io.realm;

import com.melsano.haccp.model2.Equipment;

public interface bp {

    RealmList a();

    void a(Equipment equipment);

    void a(RealmList products);

    RealmList b();

    void b(RealmList suppliers);

    RealmList c();

    void c(RealmList items);

    RealmList d();

    void d(RealmList batches);

    RealmList e();

    void e(RealmList stocks);

    RealmList f();

    void f(RealmList categories);

    RealmList g();

    void g(RealmList devices);

    RealmList h();

    void h(RealmList timers);

    RealmList i();

    void i(RealmList reviews);

    RealmList j();

    void j(RealmList counters);

    RealmList k();

    void k(RealmList orders);

    RealmList l();

    void l(RealmList measures);

    RealmList m();

    void m(RealmList statuses);

    RealmList n();

    void n(RealmList ingredients);

    RealmList o();

    void o(RealmList sensors);

    RealmList p();

    void p(RealmList tags);

    RealmList q();

    void q(RealmList flags);

    Equipment r();
}
