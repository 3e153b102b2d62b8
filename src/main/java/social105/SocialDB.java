package social105;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Every query is scoped by groupName, so all data is partitioned per group, and a fresh instance
 * sees group "" until login is called.
 */
public class SocialDB {

		private static SocialDB theInstance = null;
		private Connection con;
		private Statement statement;
		private String TABLE = "people";
		private String groupName = "";


		// this is a singleton class. to get an instance call SocialDB.getDB();
		public SocialDB() {

			// setup connection to the database
			try {
				Class.forName("org.postgresql.Driver");
				con = DriverManager.getConnection(System.getProperty("social.db.url", "jdbc:postgresql://db.example/social"),
						System.getProperty("social.db.user", "DB_USER_PLACEHOLDER"), System.getProperty("social.db.password", "DB_PASSWORD_PLACEHOLDER"));
		 		statement = con.createStatement();
			} catch (Exception e) {
				throw new IllegalStateException("cannot connect to the database", e);
			}
		}

		// singleton pattern. gets the only instance possible of the DB
		public static SocialDB getDB() {
			// The check and assignment are not synchronized, so two threads calling at once can
			// each create an instance and open their own connection.
			if (theInstance == null)
				theInstance = new SocialDB();
			return theInstance;
		}

		// this method sets the group name for the rest of the session
		public void login(final String groupName) {
			// No database check happens here. Any string is accepted and only changes which rows
			// later queries see.
			this.groupName = groupName;

		}

		// returns a list of people in the current group
		public List listPeople() {
		 	final ArrayList list = new ArrayList();

		 	try (PreparedStatement query = con.prepareStatement(
		 			"select distinct person from friends where groop=?")) {
		 		query.setString(1, groupName);
			 	ResultSet set = query.executeQuery();
			 	while (set.next()) {
			 		list.add(set.getString(1));
			 	}
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}

		 	return list;
		}

		// returns a list of people containing AT LEAST THE ATTRIBUTE
		public List listPeopleWithAttribute(final String attrName) {
		 	final ArrayList list = new ArrayList();

		 	try (PreparedStatement query = con.prepareStatement(
		 			"select distinct person from attributes where groop=? and attrname=?")) {
		 		query.setString(1, groupName);
		 		query.setString(2, attrName);
			 	ResultSet set = query.executeQuery();

			 	while (set.next()) {
			 		list.add(set.getString(1));
			 	}
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}

		 	return list;
		}

		// returns a list of people with the specified ATTRIBUTE VALUE
		public List listPeopleWithAttributeValue(final String attrName, final String attrValue) {
		 	final ArrayList list = new ArrayList();

		 	try (PreparedStatement query = con.prepareStatement(
		 			"select distinct person from attributes where groop=? and attrname=? and attrvalue=?")) {
		 		query.setString(1, groupName);
		 		query.setString(2, attrName);
		 		query.setString(3, attrValue);
			 	ResultSet set = query.executeQuery();
			 	while (set.next()) {
			 		list.add(set.getString(1));
			 	}
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}

		 	return list;
		 }

		// returns a list of friends that the given person has
		public List listFriendsOf(String person) {
			final ArrayList list = new ArrayList();

			try (PreparedStatement query = con.prepareStatement(
					"select distinct friend from friends where groop=? and person=?")) {
				query.setString(1, groupName);
				query.setString(2, person);
			 	ResultSet resultSet = query.executeQuery();

			 	while (resultSet.next()) {
			 		list.add(resultSet.getString(1));
			 	}

			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}

		 	return list;
		 }

		// makes the given friend a friend of the given person
		public void addFriend(String person, String friend) {
			try (PreparedStatement query = con.prepareStatement(
					"insert into friends (groop, person, friend) values (?,?,?)")) {
				query.setString(1, groupName);
				query.setString(2, person);
				query.setString(3, friend);
			 	// Duplicates are not checked here. Whether a repeated pair is rejected depends on
			 	// the table's constraints, and the distinct in the list queries hides any copies.
			 	query.executeUpdate();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		 }

		// unfriends the two
		public void removeFriend(String person, String friend) {
			try (PreparedStatement query = con.prepareStatement(
					"delete from friends where groop=? and person=? and friend = ?")) {
				query.setString(1, groupName);
				query.setString(2, person);
				query.setString(3, friend);
			 	query.executeUpdate();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		 }

		// returns a list of all the attributes that the given person has
		public List listAttributesOf(String person) {
			final ArrayList list = new ArrayList();

			// There is no distinct here, so an attribute name stored more than once for a person
			// appears more than once in the list.
			try (PreparedStatement query = con.prepareStatement(
					"select attrname from attributes where groop=? and person=?")) {
				query.setString(1, groupName);
				query.setString(2, person);
			 	ResultSet resultSet = query.executeQuery();

			 	while (resultSet.next()) {
					list.add(resultSet.getString(1));
				}

			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}

		 	return list;
		 }

		// returns the value of the given person's attribute
		public String getAttributeValue(String person, String attrName) {
			// Returns null both when the attribute is absent and when the query fails, so callers
			// cannot tell the two cases apart.
			String value = null;

			try (PreparedStatement query = con.prepareStatement(
					"select attrvalue from attributes where groop=? and person=? and attrname=?")) {
				query.setString(1, groupName);
				query.setString(2, person);
				query.setString(3, attrName);
			 	ResultSet resultSet = query.executeQuery();

			 	// Only the first row is read. If several rows share this person and attribute
			 	// name, which value comes back depends on the database's row order.
			 	if (resultSet.next()) {
					value = resultSet.getString(1);
			 	}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return value;
	 	}

		// sets the given attribute to the new value, replacing any existing one
		public void setAttribute(String person, String attrName, String attrValue) {
			// The delete and insert run as two separate statements with no transaction around
			// them, so if the insert fails the old value stays deleted.
			try (PreparedStatement delete = con.prepareStatement(
					"delete from attributes where groop=? and person=? and attrname=?");
				 PreparedStatement insert = con.prepareStatement(
					"insert into attributes (groop, person, attrname, attrvalue) values (?,?,?,?)")) {
				delete.setString(1, groupName);
				delete.setString(2, person);
				delete.setString(3, attrName);
				delete.executeUpdate();

				insert.setString(1, groupName);
				insert.setString(2, person);
				insert.setString(3, attrName);
				insert.setString(4, attrValue);
			 	insert.executeUpdate();

			} catch (SQLException e) {
				e.printStackTrace();
			}
	 	}

	 	// removes the given attribute from the given person
	 	public void removeAttribute(String person, String attrName) {
			try (PreparedStatement query = con.prepareStatement(
					"delete from attributes where groop=? and person=? and attrname=?")) {
				query.setString(1, groupName);
				query.setString(2, person);
				query.setString(3, attrName);
			 	query.executeUpdate();

			} catch (SQLException e) {
				e.printStackTrace();
			}
	 	}
}
