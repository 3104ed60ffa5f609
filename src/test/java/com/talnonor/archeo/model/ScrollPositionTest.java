package com.talnonor.archeo.model;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class ScrollPositionTest {
	@Test
	public void equalityIsByValueAndOnlyChangesAreDispatched() {
		ScrollPosition position = new ScrollPosition(768, 1, 1, 1);
		position.setOptions(ScrollPosition.ScrollPositionOptions.PROHIBIT_LIFECYCLE_UPDATE);
		assertEquals(new ScrollPosition(768, 1, 1, 1), position);
		assertEquals(new ScrollPosition(768, 1, 1, 1).hashCode(), position.hashCode());
		assertNotEquals(new ScrollPosition(768, 1, 1, 2), position);
		assertEquals(position, ScrollPosition.fromString(position.toString()));

		Article article = new Article("a", null);
		List<String> dispatched = new ArrayList<String>();
		article.getPropertyChangedSignal().add(dispatched::add);
		article.setScrollPosition(new ScrollPosition(0, 0, 0, 0), this, true);
		article.setScrollPosition(position, this, false);
		article.setScrollPosition(new ScrollPosition(0, 0, 0, 0), this, true);
		article.setNamedAnchor("more");
		article.setNamedAnchor("more");
		assertEquals(Arrays.asList("scrollPosition", "namedAnchor", "namedAnchor"), dispatched);
	}
}
