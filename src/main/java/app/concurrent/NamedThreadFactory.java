/*
 * Creates threads that all take the name and daemon flag given at construction, so every thread
 * made by one factory carries the same name.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

// 线程工厂，用于创建命名的线程
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    //构造时传入属性
    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        // 构造时传入的名称作为Thread的名称
        Thread t = new Thread(r, name);
        // 构造时传入的是否设置为后台线程
        t.setDaemon(daemon);
        return t;
    }
}
