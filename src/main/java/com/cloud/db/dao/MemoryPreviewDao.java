/*
 * Wraps an ORMLite Dao for MemoryPreviewEntity rows in the database named by dbName, with insert,
 * read-all and delete-all operations. The constructor gets the Dao from DatabaseHelper. Each
 * public method is synchronized on the instance. Every SQLException is printed and swallowed, so a
 * caller sees failure only as a null list or a call that does nothing.
 */
package com.cloud.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.mobilecommon.cloud.db.DatabaseHelper;
import com.mm.android.mobilecommon.cloud.db.entity.MemoryPreviewEntity;

import java.sql.SQLException;
import java.util.List;

/**
 * 
 * @comment
 * 内存卡预览图片表的方法合集
 */
public class MemoryPreviewDao {
    private DatabaseHelper helper;

    private Dao<MemoryPreviewEntity, Integer> memoryPreviewDao;

    public MemoryPreviewDao(Context context, String dbName) {
        helper = DatabaseHelper.getHelper(context, dbName);
        try {
            // If getDao throws, the field stays null and later calls on this instance dereference
            // it.
            memoryPreviewDao = helper.getDao(MemoryPreviewEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new object on every call, so synchronized methods only serialize calls made on the
     * same instance.
     */
    public static MemoryPreviewDao getInstance(Context context, String dbName){
        return new MemoryPreviewDao(context, dbName);
    }

    /**
     * 
     * @comment
     * 添加一条数据
     */
    public synchronized void add(MemoryPreviewEntity memoryPreviewEntity) {
        try {
            memoryPreviewDao.create(memoryPreviewEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * @comment
     * 获取所有内存卡预览图片
     * @return
     * List<MemoryPreviewEntity>Type, 出错时为null
     */
    public synchronized List<MemoryPreviewEntity> getMemoryPreviewList() {
        List<MemoryPreviewEntity> memoryPreviewEntityList = null;
        try {
            memoryPreviewEntityList = memoryPreviewDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return memoryPreviewEntityList;
    }

    /**
     * 
     * @comment
     * 删除所有内存卡预览图片
     */
    public synchronized void deleteAllMemoryPreview() {
        try {
            // Loads every row first and passes that list to delete, rather than issuing one
            // unconditional delete statement.
            memoryPreviewDao.delete(memoryPreviewDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
