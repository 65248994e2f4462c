import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Does a JDBC client's part: opens a connection through DriverManager with the URL it is given,
 * runs each SQL statement it is given, and prints the column labels and rows, or the update count,
 * or the error's message.
 *
 * java -cp "target/classes:target/lib/*" examples/RunSql.java "jdbc:taxjar:APIKey=...;" "SELECT * FROM Categories"
 */
public class RunSql {

    public static void main(String[] args) throws SQLException {
        if (args.length < 2) {
            System.err.println("usage: RunSql JDBC_URL SQL [SQL ...]");
            System.exit(2);
        }
        try (Connection connection = DriverManager.getConnection(args[0])) {
            for (int i = 1; i < args.length; i++) {
                System.out.println("> " + args[i]);
                try (Statement statement = connection.createStatement()) {
                    if (statement.execute(args[i])) {
                        print(statement.getResultSet());
                    } else {
                        System.out.println("update count: " + statement.getUpdateCount());
                    }
                } catch (SQLException e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
        }
    }

    private static void print(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        StringBuilder labels = new StringBuilder();
        for (int c = 1; c <= meta.getColumnCount(); c++) {
            labels.append(c > 1 ? " | " : "").append(meta.getColumnLabel(c));
        }
        System.out.println(labels);
        int rows = 0;
        while (rs.next()) {
            StringBuilder row = new StringBuilder();
            for (int c = 1; c <= meta.getColumnCount(); c++) {
                row.append(c > 1 ? " | " : "").append(rs.getString(c));
            }
            System.out.println(row);
            rows++;
        }
        System.out.println("(" + rows + " rows)");
    }
}
