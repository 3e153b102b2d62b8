package social105;

// a short run through SocialDB: adds friends and attributes to a group and prints what it reads back
public class Example {

		public static void main(String[] args) {
			SocialDB db = SocialDB.getDB();
			// every call below reads and writes only the group this login names
			db.login("example");

			db.addFriend("alice", "bob");
			db.addFriend("alice", "carol");
			// friendship runs one way, so this is a second pair, not a repeat of alice's friend
			// bob
			db.addFriend("bob", "alice");
			db.setAttribute("alice", "city", "Paris");
			db.setAttribute("bob", "city", "Rome");
			db.setAttribute("alice", "age", "30");

			// carol is only named as a friend, so she is not listed
			System.out.println("people: " + db.listPeople());
			System.out.println("friends of alice: " + db.listFriendsOf("alice"));
			System.out.println("attributes of alice: " + db.listAttributesOf("alice"));
			System.out.println("city of bob: " + db.getAttributeValue("bob", "city"));
			System.out.println("people with age: " + db.listPeopleWithAttribute("age"));
			System.out.println("people in Rome: " + db.listPeopleWithAttributeValue("city", "Rome"));
		}
}
