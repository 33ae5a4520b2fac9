/*
 * Per-table counters in sys_sequence: increase bumps a named counter and current reads it back.
 */
package com.braratra.ierp.dao.mapper;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;

/**
 * 各表ID序列
 */
public interface SysSequenceMapper {
    /**
     * Works as an upsert: the first call for a name inserts 1 and later calls add 1, which relies
     * on a unique key on table_name. MySQL reports 1 affected row for the insert and 2 for the
     * update.
     */
    @Insert("INSERT INTO sys_sequence (table_name, current_value) VALUES (#{tableName}, 1) "
            + "ON DUPLICATE KEY UPDATE current_value = current_value + 1")
    int increase(String tableName);

    /**
     * Returns null for a name that was never increased, so increase has to run first.
     */
    @Select("SELECT current_value FROM sys_sequence WHERE table_name = #{tableName}")
    Long current(String tableName);
}
