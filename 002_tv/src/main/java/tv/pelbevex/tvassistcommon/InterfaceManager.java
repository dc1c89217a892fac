/*
 * A lazily created, process-wide registry that maps names to BaseInterface implementations so
 * components can look each other up by string.
 */
package tv.pelbevex.tvassistcommon;

import java.util.HashMap;
import java.util.Map;

/**
 * App组件接口注册,调用管理器类
 */
public class InterfaceManager
{
    private static final int MAP_SIZE = 64;

    private Map<String, BaseInterface> mInterfaceMap;

    private static InterfaceManager interfaceManager;

    private InterfaceManager()
    {
        mInterfaceMap = new HashMap<String, BaseInterface>(MAP_SIZE);
    }

    public static InterfaceManager getInstance()
    {
        // Double-checked creation under the class lock builds one map shared by all callers.
        if (interfaceManager == null)
        {
            synchronized (InterfaceManager.class)
            {
                if (interfaceManager == null)
                {
                    interfaceManager = new InterfaceManager();
                }
            }
        }

        return interfaceManager;
    }

    /**
     * 取接口
     *
     * @param interfaceName 接口名
     * @return 接口
     */
    public BaseInterface obtainInterface(String interfaceName)
    {
        // Null when nothing has been registered under that name.
        return mInterfaceMap.get(interfaceName);
    }

    /**
     * 注册接口,调用方需要继承BaseInterface接口
     */
    public void registerInterface(String name, BaseInterface tvAssistInterface)
    {
        // Registering an existing name replaces the earlier implementation.
        mInterfaceMap.put(name, tvAssistInterface);
    }
}
