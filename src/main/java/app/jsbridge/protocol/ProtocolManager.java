/*
 * Process-wide cache that creates one Protocol per handler class by reflection and indexes the
 * created protocols by the activity request codes they declare. ProtocolDispatcher calls
 * getOrCreate on each dispatch and findByRequestCode when an activity result arrives. Because the
 * cache is shared, every dispatcher sees the same instances.
 */
package app.jsbridge.protocol;

import android.util.SparseArray;

import app.hybrid.web.core.AppLogger;
import app.jsbridge.handler.Protocol;
import com.syvilor.common.web.dispatch.bean.DispatchConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议管理类
 */
public class ProtocolManager {
    private Map<Class<? extends Protocol>, Protocol> protocolsByType = new HashMap<>();//存入DispatchConfig的协议的实例
    private SparseArray<Protocol> protocolsByCode = new SparseArray<>();//key:requestCode ,value:Protocol

    private ProtocolManager() {
    }

    private static ProtocolManager instance = new ProtocolManager();

    public static ProtocolManager getInstance() {
        return instance;
    }

    /**
     * After clear, the next getOrCreate builds new instances and registers their codes again.
     */
    public void clear() {
        protocolsByType.clear();
        protocolsByCode.clear();
    }

    public synchronized Protocol findByRequestCode(int requestCode) {
        return protocolsByCode.get(requestCode);
    }

    /**
     * 根据配置的协议类型，通过反射获得协议实例
     */
    public synchronized Protocol getOrCreate(DispatchConfig config) {
        //获得配置的处理类，relClass是该处理类的Class类
        Class relClass = config.getHandlerClass();
        //先从缓存中获得实例传输对象
        Protocol rel = protocolsByType.get(relClass);
        if (rel == null) {
            //添加同步锁
            synchronized (this) {
                // The handler class needs an accessible no-argument constructor. If construction
                // fails, the error is logged, nothing is cached and null is returned.
                try {
                    //利用反射获得实例
                    rel = (Protocol) relClass.newInstance();
                    //存入map，再次获得时直接走缓存
                    protocolsByType.put(relClass, rel);
                    //求一个实例的返回码
                    int[] codes = rel.getRequestCodes();
                    // The first protocol to claim a code keeps it. A later one with the same code
                    // is only logged, so that code's results are not routed to it.
                    if (codes != null) {
                        //遍历返回码
                        for (int code : codes) {
                            //如果不存在，则放入优先缓存
                            if (protocolsByCode.get(code) == null) {
                                protocolsByCode.put(code, rel);
                            } else {
                                AppLogger.getInstance().error("result code 重复，请检查");
                            }
                        }
                    }
                } catch (Throwable ex) {
                    //打印日志
                    AppLogger.getInstance().logError("get protocol instance error", ex);
                }
            }
        }
        return rel;
    }

}
