package social105;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

// runs against the database that social.db.url names; each test logs into a group of its own
public class SocialDBTest {

		private final SocialDB db = SocialDB.getDB();

		@Before
		public void login() {
			// a random group name gives each test empty data, even on a database kept between runs
			db.login("test-" + UUID.randomUUID());
		}

		// the list in a fixed order, as the queries give none
		private static List sorted(List list) {
			// copied, so the list the query returned is left as it was
			List copy = new ArrayList(list);
			Collections.sort(copy);
			return copy;
		}

		// login scopes people, friends and attributes to the group
		@Test
		public void groupsDoNotSeeEachOther() {
			db.addFriend("ann", "ben");
			db.setAttribute("ann", "city", "Paris");

			// a second login moves to a fresh group; nothing added above may show
			login();
			assertEquals(Arrays.asList(), db.listPeople());
			assertEquals(Arrays.asList(), db.listFriendsOf("ann"));
			assertEquals(Arrays.asList(), db.listAttributesOf("ann"));
			assertNull(db.getAttributeValue("ann", "city"));
			assertEquals(Arrays.asList(), db.listPeopleWithAttribute("city"));
		}

		@Test
		public void listPeople() {
			db.addFriend("ann", "ben");
			db.addFriend("cat", "ann");

			// ben is only named as a friend, so he is not among the people
			assertEquals(Arrays.asList("ann", "cat"), sorted(db.listPeople()));
		}

		@Test
		public void listPeopleByAttributeAndValue() {
			db.setAttribute("ann", "city", "Paris");
			db.setAttribute("ben", "city", "Rome");
			db.setAttribute("cat", "age", "30");

			assertEquals(Arrays.asList("ann", "ben"), sorted(db.listPeopleWithAttribute("city")));
			assertEquals(Arrays.asList("ben"), db.listPeopleWithAttributeValue("city", "Rome"));
		}

		// a repeated pair is listed once, and removing a pair leaves the others
		@Test
		public void addListAndRemoveFriends() {
			db.addFriend("ann", "ben");
			db.addFriend("ann", "ben");
			db.addFriend("ann", "cat");
			// the reverse pair is stored apart from ann's friend ben
			db.addFriend("ben", "ann");
			assertEquals(Arrays.asList("ben", "cat"), sorted(db.listFriendsOf("ann")));

			db.removeFriend("ann", "ben");
			assertEquals(Arrays.asList("cat"), db.listFriendsOf("ann"));
			// ben's own pair to ann stays, as friendship is held one way
			assertEquals(Arrays.asList("ann"), db.listFriendsOf("ben"));
		}

		// a second set replaces the value, and a removed attribute reads as null
		@Test
		public void setGetListAndRemoveAttributes() {
			db.setAttribute("ann", "city", "Paris");
			db.setAttribute("ann", "city", "Rome");
			db.setAttribute("ann", "age", "30");
			assertEquals("Rome", db.getAttributeValue("ann", "city"));
			assertEquals(Arrays.asList("age", "city"), sorted(db.listAttributesOf("ann")));

			db.removeAttribute("ann", "city");
			assertNull(db.getAttributeValue("ann", "city"));
			assertEquals(Arrays.asList("age"), db.listAttributesOf("ann"));
		}
}
