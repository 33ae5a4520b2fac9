package com.braratra.ierp.dao.mapper;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * 各表ID序列
 */
public interface SysSequenceMapper {
    @Insert("INSERT IGNORE INTO sys_sequence (table_name, current_value) VALUES (#{tableName}, 0)")
    int insertIgnore(String tableName);

    @Update("UPDATE sys_sequence SET current_value = current_value + 1 WHERE table_name = #{tableName}")
    int increase(String tableName);

    @Select("SELECT current_value FROM sys_sequence WHERE table_name = #{tableName}")
    Long current(String tableName);
}
