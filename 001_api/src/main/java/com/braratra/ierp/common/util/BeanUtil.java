/*
 * Static wrappers over Spring's BeanUtils that copy same-named, compatible properties between
 * objects, either one at a time or across a list.
 */
package com.braratra.ierp.common.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 对象属性拷贝
 */
public class BeanUtil {
    public static void copyProperties(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }

    /**
     * Returns a new list, which is empty when sources is null. Each source gets a fresh target
     * built through its no-argument constructor and filled by property copy, in source order.
     */
    public static <T> List<T> copyListProperties(List<?> sources, Class<T> targetClass) {
        List<T> targets = new ArrayList<>();
        if (sources == null) {
            return targets;
        }
        for (Object source : sources) {
            T target = BeanUtils.instantiateClass(targetClass);
            BeanUtils.copyProperties(source, target);
            targets.add(target);
        }
        return targets;
    }
}
