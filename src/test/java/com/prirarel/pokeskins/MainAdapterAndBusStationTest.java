/*
 * Unit tests for MainAdapter's list editing, filtering and asset loading, and for the shared Otto
 * bus in BusStation. The adapter edits the caller's list, so the test inspects that same list
 * after add and remove, and an observer records the notifications they send.
 */
package com.prirarel.pokeskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.prirarel.pokeskins.Model.BusStation;
import com.prirarel.pokeskins.Model.Data;
import com.prirarel.pokeskins.Model.Message;
import com.prirarel.pokeskins.adapters.MainAdapter;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainAdapterAndBusStationTest {

    @Test
    public void addRemoveFilterAndLoadImage() {
        List<Data> list = new ArrayList<>();
        // The adapter edits this list in place, which lets the test read list directly after each
        // call.
        MainAdapter adapter = new MainAdapter(RuntimeEnvironment.getApplication(), list, "unlocked");
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("removed " + start);
            }
        });
        // add(name, 0) inserts at the front, so after two adds the order is Ocean Diver, Fox
        // Knight, and each insertion notifies position 0.
        adapter.add("Fox Knight", 0);
        adapter.add("Ocean Diver", 0);
        assertEquals(2, adapter.getItemCount());
        assertEquals("Ocean Diver", list.get(0).getName());
        // Removing index 0 drops Ocean Diver and notifies a removal at 0.
        adapter.remove(0);
        assertEquals("Fox Knight", list.get(0).getName());
        assertEquals("[inserted 0, inserted 0, removed 0]", events.toString());

        // A copy is passed and then cleared, so a count that stays at 1 shows that setFilter keeps
        // its own copy of the items.
        List<Data> filtered = new ArrayList<>(list);
        adapter.setFilter(filtered);
        filtered.clear();
        assertEquals(1, adapter.getItemCount());

        // loadimage returns a value for an existing asset path and null, rather than throwing,
        // when the asset is missing.
        assertNotNull(adapter.loadimage("images/thumb_1.png"));
        assertNull(adapter.loadimage("images/missing.png"));
    }

    @Test
    public void busDeliversAPostedMessageToItsSubscribers() {
        List<Integer> received = new ArrayList<>();
        // Otto finds @Subscribe methods by their parameter type, here Message.
        Object subscriber = new Object() {
            @Subscribe
            public void on(Message message) {
                received.add(message.getValue());
            }
        };
        BusStation.getMbus().register(subscriber);
        BusStation.getMbus().post(new Message(7));
        // After unregister the second post has no subscriber, so only 7 is recorded.
        BusStation.getMbus().unregister(subscriber);
        BusStation.getMbus().post(new Message(8));
        assertEquals("[7]", received.toString());
    }
}
