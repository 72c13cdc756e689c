package miteren;

// 日志等级
public enum LogLevel {
    // 错误
    ERROR,
    // 警告
    WARN,
    // 正常信息
    INFO,
    // 调试
    DEBUG,
    // 详细追踪
    TRACE;

    private static LogLevel[] levels;

    LogLevel() {
    }

    static {
        // Same order as declaration, most severe first.
        levels = new LogLevel[]{ERROR, WARN, INFO, DEBUG, TRACE};
    }
}
