package com.talnonor.archeo.signal;

import com.talnonor.archeo.signal.collection.SignalingArrayList;
import com.talnonor.archeo.signal.collection.SignalingHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignalTest {
	private final List<Object> _heard = new ArrayList<Object>();

	private <T> Signal.Handler<T> recorder(final String name) {
		return new Signal.Handler<T>() {
			@Override
			public void onDispatch(T value) {
				_heard.add(name + value);
			}
		};
	}

	@Test
	public void handlersHearEachDispatchOnceHandlersOnlyTheFirstAndRemovedOnesNone() {
		Signal<String> signal = new Signal<String>();
		Signal.Handler<String> always = recorder("always:");
		signal.add(always);
		signal.addOnce(recorder("once:"));
		signal.dispatch("a");
		signal.dispatch("b");
		signal.remove(always);
		signal.dispatch("c");
		assertEquals(Arrays.asList("always:a", "once:a", "always:b"), _heard);
	}

	@Test
	public void signalingCollectionsReportWhatTheyGainAndLose() {
		SignalingHashMap<String, String> map = new SignalingHashMap<String, String>();
		map.getAddSignal().add(this.<List<String>>recorder("add"));
		map.getRemoveSignal().add(this.<List<String>>recorder("remove"));
		map.put("k", "v");
		map.remove("k");
		map.remove("absent");
		map.put("k", "w");
		SignalingHashMap<String, String> copy = map.clone();
		copy.put("x", "y");
		assertEquals("w", copy.get("k"));

		SignalingArrayList<String> list = new SignalingArrayList<String>();
		list.getAddSignal().add(this.<List<String>>recorder("add"));
		list.getRemoveSignal().add(this.<List<String>>recorder("remove"));
		list.addAll(Arrays.asList("a", "b"));
		list.clear();
		assertEquals(Arrays.asList("add[v]", "remove[v]", "add[w]", "add[a, b]", "remove[a, b]"), _heard);
	}
}
