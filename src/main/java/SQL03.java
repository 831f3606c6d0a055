import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// SQL03: 
// This example demonstrates SQL joins
// 1. Create a database with 3 tables containing a certain relationship
// 2. Populate multiple rows into the tables
// 3. Execute SQL query to join above three tables using their relationship
// 4. Fetch all rows from the result join table
public class SQL03 {

    public static void main( String[] args ) throws SQLException {
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;

        try {
            // create a connection
            con = DriverManager.getConnection("jdbc:evnotro:rdm://local");
            con.setAutoCommit(true);

            // create new database
            CreateDatabase(con);
    
            // declare and instantiate a statement with a connection
            st = con.createStatement();  

            // populate few rows in to each table
            st.executeUpdate("INSERT INTO TopTab VALUES 1, 'top 1'");
            for(int i=1; i<5; i++){
                // Every middle row points at tid 1, the only top row, and is inserted before its
                // bottom rows because BotTab.mid references MidTab.
                st.executeUpdate("INSERT INTO MidTab VALUES " + i + ", 'mid " + i + "', 1");

                for(int j=1; j<4; j++){
                    // Numbers the bottom rows 1 to 12 across all middle rows, e.g. i=2, j=1 gives
                    // 'bot 4', so each middle row owns three consecutive bottom labels.
                    st.executeUpdate("INSERT INTO BotTab VALUES 'bot " + ((i-1) * 3 + j) + "', " + i);
                }
            }

            // show the joined rows from 3 tables
            rs = st.executeQuery(
                "SELECT tstr, mstr, bstr FROM TopTab, MidTab, BotTab " +
                "WHERE TopTab.tid = MidTab.tid AND MidTab.mid = BotTab.mid");

            // Expect twelve rows, one per bottom row, each paired with its middle and top strings.
            while(rs.next()) {  // reading rows one by one
                System.out.println(rs.getString(1) + " -- " + rs.getString(2) + " -- " + rs.getString(3));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Closes in reverse order of creation; a failing close throws out of main.
            if (rs != null)
                rs.close();
            if (st != null)
                st.close();
            if (con != null)
                con.close();
        }
    }

    // create database SQL03 and open it. 
    private static void CreateDatabase(Connection con)
    {
        Statement st = null;

        try {
            st = con.createStatement();
            // DROP fails when the database does not exist yet; that error is swallowed so creation
            // still runs.
            try {
                // delete database if it already exists
                st.executeUpdate("DROP DATABASE SQL03");
            } catch (SQLException e) {
            }  
            // create database
            st.execute("CREATE DATABASE SQL03");
            // create three tables with certain relations
            st.execute("CREATE TABLE TopTab (tid INTEGER PRIMARY KEY, tstr CHAR(30))");
            st.execute("CREATE TABLE MidTab (mid INTEGER PRIMARY KEY, mstr CHAR(30), tid " +
                "INTEGER REFERENCES TopTab(tid))");
            st.execute("CREATE TABLE BotTab (bstr CHAR(30), mid INTEGER REFERENCES MidTab(mid))");
            // commit throws in auto-commit mode, where each statement is committed already
            if (!con.getAutoCommit())
                con.commit();
            st.close();
            st = null;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // close the statement when a create statement or the commit failed
            try {
                if (st != null)
                    st.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
