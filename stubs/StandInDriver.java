// Stand-in, not the real engine: a JDBC driver for jdbc:evnotro:rdm: URLs, whose engine no
// registry serves. It hands every statement on to one in-memory H2 database kept for the life
// of the process, rewriting the few forms H2 does not take.
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class StandInDriver extends org.h2.Driver {
    static {
        try {
            DriverManager.registerDriver(new StandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url.startsWith("jdbc:evnotro:rdm:");
    }

    // MySQL mode gives CHAR values back without their padding
    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        return wrap(Connection.class,
            super.connect("jdbc:h2:mem:standin;DB_CLOSE_DELAY=-1;MODE=MySQL", new Properties()));
    }

    // wraps a connection or statement so that the SQL it is given is rewritten first
    private static <T> T wrap(Class<T> type, Object target) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> {
                if (args != null && args.length > 0 && args[0] instanceof String)
                    args[0] = rewrite((String) args[0]);
                try {
                    Object result = method.invoke(target, args);
                    return result instanceof Statement ? wrap(method.getReturnType(), result) : result;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }));
    }

    // H2 has schemas, not databases, and wants a row's values in parentheses
    private static String rewrite(String sql) {
        return sql.replaceFirst("(?i)^DROP DATABASE (\\w+)$", "DROP SCHEMA $1 CASCADE")
            .replaceFirst("(?i)^CREATE DATABASE (\\w+)$", "CREATE SCHEMA $1; SET SCHEMA $1")
            .replaceFirst("(?i)^(INSERT INTO \\w+ VALUES) ([^(].*)$", "$1 ($2)");
    }
}
