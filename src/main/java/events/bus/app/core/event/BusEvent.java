/*
 * Carries one event by name, with an optional result code and payload. Each constructor chains to
 * the shorter one and then copies its own value into every alias field of that group.
 */
package events.bus.app.core.event;

/**
 * 事件总线上传递的唯一事件类型。订阅者按名称区分事件：name 与 action、type、tag、id、key、
 * message、eventName 是同一个值；code 与 result、resultCode 是同一个结果码；data 与 extra、
 * value 是同一份数据。
 */
public class BusEvent {

    public String name;
    public String action;
    public String type;
    public String tag;
    public String id;
    public String key;
    public String message;
    public String eventName;

    /**
     * These stay zero unless the three-argument constructor is used. Because the fields are
     * public, the aliases stay equal only until someone assigns one of them directly.
     */
    public int code;
    public int result;
    public int resultCode;

    public Object data;
    public Object extra;
    public Object value;

    public BusEvent(String name) {
        this.name = name;
        this.action = name;
        this.type = name;
        this.tag = name;
        this.id = name;
        this.key = name;
        this.message = name;
        this.eventName = name;
    }

    public BusEvent(String name, Object data) {
        this(name);
        this.data = data;
        this.extra = data;
        this.value = data;
    }

    public BusEvent(String name, int code, Object data) {
        this(name, data);
        this.code = code;
        this.result = code;
        this.resultCode = code;
    }

    public String getAction() {
        return action;
    }
}
