/*
 * Checks that ObjectMapConvertUtil turns an object's fields into a map keyed by field name. A list
 * of strings stays as it is, and each object inside a list becomes its own nested map.
 */
package com.cylaza.mtalk.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ObjectMapConvertUtilTest {

    static class Child {
        String name = "小明";
    }

    static class Form {
        String school = "实验小学";
        List<String> grades = Arrays.asList("一年级", "二年级");
        List<Child> children = Arrays.asList(new Child());
    }

    @Test
    public void listsOfTextAndOfObjectsBothComeThrough() {
        // Raw Map and List types are used because the result nests values of mixed types.
        Map map = ObjectMapConvertUtil.convertObjToMap(new Form());
        assertEquals("实验小学", map.get("school"));
        assertEquals(Arrays.asList("一年级", "二年级"), map.get("grades"));
        assertEquals("小明", ((Map) ((List) map.get("children")).get(0)).get("name"));
    }
}
