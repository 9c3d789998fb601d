/*
 * Runs DatabaseManager's read queries after Session.loggedIn() and compares each result with the
 * names, ids and orders expected from that data, then clears the database and checks that sync
 * reads as off.
 */
package com.melsano.haccp;

import com.melsano.haccp.message.LookupItem;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.model2.Item;
import com.melsano.haccp.model2.Sensor;
import com.melsano.haccp.model2.Stock;
import com.melsano.haccp.model2.Timer;
import com.melsano.haccp.repository.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The queries the later screens rest on, on the data the login loaded from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreQueriesTest {

    @Test
    public void queriesFindTheLoadedData() {
        // This must run first: the DatabaseManager below is built on the same application, and
        // every query reads what this call has left in its database.
        Session.loggedIn();
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());

        // Lists are compared in order, so a query that returns the same rows in another order
        // fails here.
        assertEquals(asList("Bakery plant", "Cold store"), map(db.getCompanyObjectsByCompany(1), o -> o.getName()));
        assertEquals("Cold store", db.getCompanyObject(12).getName());
        assertEquals(asList(21, 23, 24), map(db.getContoursByObject(12), Item::getId));
        assertEquals(asList("Production hall", "Warehouse"), map(db.getPlansByCompanyObject(11), Batch::getName));
        assertEquals("Chamber block", db.getPlanById(33).getName());
        assertEquals(asList(24, 25), map(db.getContoursByService(2), Item::getId));
        assertEquals("Contour 2: building perimeter", db.getContourName(22));
        assertEquals(3, db.getContourLevelNumber(23));

        assertEquals(asList(1005), map(db.getPointsByPlanAndContour(31, 23), Stock::getId));
        assertEquals("Rodent trap 05", db.getPoint(1005).getName());
        // Integer.valueOf on the expected side makes both arguments objects, so
        // assertEquals(Object, Object) is chosen; an int literal beside an Integer would make the
        // call ambiguous between the long and Object overloads.
        assertEquals(Integer.valueOf(1012), db.findPointByCode("MLS-1012").getId());
        // With point 1005 and bunch 81 the expected answer is 1006, another point than the one
        // passed in.
        assertEquals(Integer.valueOf(1006), db.findOtherPointIdInBunch(81, 1005));
        assertEquals(asList(25, 50), map(db.getPointStatistics(1001), Timer::getOffset));
        assertEquals(Integer.valueOf(75), db.getPointGroupCharacteristic(61).getCapacity());
        assertEquals("Rodent trap", db.getPointType(62));
        assertEquals("Rodent bait block", db.getPoison(51).getTitle());

        assertEquals(5, db.getStatusList().size());
        assertEquals(asList(1, 2), map(db.getServices(), o -> o.getOrder()));
        assertEquals("Desinsection", db.getServiceName(2));
        assertEquals(asList("Bait replaced", "Station cleaned", "Trap reset"), map(db.getServiceActions(1), LookupItem::getLabel));
        assertEquals(asList("Cockroach", "House fly", "Indian meal moth"), map(db.getActionsByService(2), Sensor::getName));

        assertEquals("Petrov", db.getInspector().getModel());
        assertTrue(db.isAuthenticated());
        assertTrue(!db.isSyncEnabled());

        // A fresh store, with no Flags row, has sync off
        db.clearDatabase();
        assertTrue(!db.isSyncEnabled());
    }

    /**
     * Applies f to each element in order and collects the results in a new list; an empty input
     * gives an empty list.
     */
    private static <T, R> List<R> map(List<T> list, Function<T, R> f) {
        List<R> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }
}
