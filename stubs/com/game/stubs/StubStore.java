package com.game.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's account and role database: accounts, login signs and heroes kept in
 * memory, shared by the stand-in services (LoginSrv, DBServer, Mir200) of one server JVM. Nothing
 * is saved; a restart starts empty.
 */
public class StubStore {

	/** Wrong passwords in a row that lock an account until the server restarts. */
	public static final int MAX_WRONG = 5;

	public static class Hero {
		/** Column 5 of the role list: the sign the client passes to requestStartGame. */
		public final int id;
		public final String account;
		public final String name;
		public final byte job;
		public final byte sex;
		public final byte hairArea;
		public final byte hairId;
		public short level = 1;
		public boolean sel;

		Hero(int id, String account, String name, byte job, byte sex, byte hairArea, byte hairId) {
			this.id = id;
			this.account = account;
			this.name = name;
			this.job = job;
			this.sex = sex;
			this.hairArea = hairArea;
			this.hairId = hairId;
		}
	}

	private static class Account {
		String password;
		int wrong;
		List<Hero> heroes = new ArrayList<Hero>();
	}

	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	private static final Map<Integer, String> signs = new HashMap<Integer, String>();
	private static final Map<Integer, Hero> heroes = new HashMap<Integer, Hero>();
	private static int lastSign;
	private static int lastHeroId;

	/**
	 * ',' and ';' separate the role list's fields and rows, so names holding them are refused.
	 */
	private static boolean illegal(String s) {
		return s == null || s.length() == 0 || s.indexOf(',') >= 0 || s.indexOf(';') >= 0;
	}

	/** 1 registered, 2 the account exists, 3 illegal characters. */
	public static synchronized int regist(String username, String password) {
		if (illegal(username) || illegal(password))
			return 3;
		if (accounts.containsKey(username))
			return 2;
		Account a = new Account();
		a.password = password;
		accounts.put(username, a);
		return 1;
	}

	/** {1, sign} logged in, {2, 0} no such account or a wrong password, {3, 0} locked. */
	public static synchronized int[] login(String username, String password) {
		Account a = accounts.get(username);
		if (a == null)
			return new int[] { 2, 0 };
		if (a.wrong >= MAX_WRONG)
			return new int[] { 3, 0 };
		if (!a.password.equals(password)) {
			a.wrong++;
			return new int[] { 2, 0 };
		}
		a.wrong = 0;
		signs.put(++lastSign, username);
		return new int[] { 1, lastSign };
	}

	/** 1 changed, 2 no such account or a wrong old password, 3 illegal characters. */
	public static synchronized int changePassword(String username, String oldPassword, String newPassword) {
		Account a = accounts.get(username);
		if (a == null || !a.password.equals(oldPassword))
			return 2;
		if (illegal(newPassword))
			return 3;
		a.password = newPassword;
		return 1;
	}

	/** The account a sign was given to, or null once logged out. */
	public static synchronized String getAccount(int sign) {
		return signs.get(sign);
	}

	public static synchronized void logout(int sign) {
		signs.remove(sign);
	}

	/** The heroes of the account that holds this sign, in the order created; empty for an unknown sign. */
	public static synchronized List<Hero> getHeroes(int sign) {
		Account a = accounts.get(signs.get(sign));
		return a == null ? new ArrayList<Hero>() : new ArrayList<Hero>(a.heroes);
	}

	/** 1 created, 2 the name is taken, 3 illegal characters or an unknown sign. */
	public static synchronized int createHero(int sign, String name, byte job, byte sex, byte hairArea, byte hairId) {
		String username = signs.get(sign);
		if (username == null || illegal(name))
			return 3;
		for (Hero h : heroes.values())
			if (h.name.equals(name))
				return 2;
		Hero h = new Hero(++lastHeroId, username, name, job, sex, hairArea, hairId);
		Account a = accounts.get(username);
		// The first hero comes selected: character select starts with the selected one.
		h.sel = a.heroes.isEmpty();
		a.heroes.add(h);
		heroes.put(h.id, h);
		return 1;
	}

	/** The hero of a role list's column 5, or null. */
	public static synchronized Hero getHero(int id) {
		return heroes.get(id);
	}

	/** Marks this hero as its account's selected one (column 4 of the role list). */
	public static synchronized void select(int id) {
		Hero h = heroes.get(id);
		if (h != null)
			for (Hero o : accounts.get(h.account).heroes)
				o.sel = o == h;
	}
}
