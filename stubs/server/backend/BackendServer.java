// The backend stand-in: a small in-memory HTTP server answering the app's API and media paths (test tool, not app code).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app's backend, kept in memory: members, doctors, news, services and their orders, chats, clinics.
 * Start with {@code new BackendServer().start()}; API and media share the root {@link #url()}.
 */
public class BackendServer {

	interface Handler {
		JSONObject handle(Req r) throws Exception;
	}

	/** A refused call, answered as HTTP 200 with isSuccess false. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One call: query parameters and JSON body merged; {@code me} is the member its token proved. */
	static class Req {
		final JSONObject p;
		byte[] body;
		String type;
		JSONObject me;

		Req(JSONObject p) {
			this.p = p;
		}

		String s(String k) {
			String v = p.getString(k);
			return v == null ? "" : v.trim();
		}

		int i(String k) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		String mid() {
			return me.getString("mid");
		}
	}

	static final long DAY = 86400000L;
	private static final String[] KINDS = {"2", "3", "4"}; // score/dialogue type 1,2,3 -> service kind

	private final Map<String, Handler> api = new HashMap<>();
	private final JSONObject seed;
	private final Map<String, JSONObject> members = new LinkedHashMap<>();
	private final List<JSONObject> news, sysmsgs = new ArrayList<>(), comments = new ArrayList<>(),
			follows = new ArrayList<>(), services = new ArrayList<>(), orders = new ArrayList<>(), msgs = new ArrayList<>(),
			scores = new ArrayList<>(), feedback = new ArrayList<>(), estimates = new ArrayList<>(), relations = new ArrayList<>();
	private final Map<String, String> smsValid = new HashMap<>(), smsLast = new HashMap<>();
	private final List<String> requestLines = new ArrayList<>();
	private final Set<String> pageNext = new HashSet<>();
	private final Random random = new SecureRandom();
	private int seq = 1000;
	private Path media;
	private HttpServer server;

	public BackendServer() {
		try {
			Path f = Paths.get("stubs/server/seed.json");
			String text;
			if (Files.exists(f)) {
				text = new String(Files.readAllBytes(f), UTF_8);
			} else {
				try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
					if (in == null) throw new IOException("seed.json not found");
					text = new String(in.readAllBytes(), UTF_8);
				}
			}
			seed = JSON.parseObject(text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (JSONObject m : objs(seed.getJSONArray("members"))) {
			for (String k : new String[]{"headpic", "signature", "sex", "city", "alipay", "wechat", "bankcard", "attention"})
				m.putIfAbsent(k, k.equals("sex") ? "0" : "");
			members.put(m.getString("mid"), m);
		}
		news = objs(seed.getJSONArray("news"));
		for (JSONObject m : objs(seed.getJSONArray("messages")))
			sysmsg(m.getString("mid") == null ? "0" : m.getString("mid"), m.getString("type"), m.getString("content"), m.getString("value"));
		// what earlier payments left: services, their chats and scores, patients' relatives
		long hour = nowMs() / 3600000L * 3600000L;
		services.addAll(earlier("services", hour));
		msgs.addAll(earlier("dialogues", hour));
		scores.addAll(earlier("scores", hour));
		relations.addAll(earlier("relations", hour));
		routes();
	}

	/** The seed's list `key`, its times written as hours from `hour` ("+50h", "-24h") made dates. */
	private List<JSONObject> earlier(String key, long hour) {
		List<JSONObject> list = objs(seed.getJSONArray(key));
		for (JSONObject o : list)
			for (String t : new String[]{"createtime", "endtime", "selecttime"})
				if (String.valueOf(o.get(t)).matches("[+-][0-9.]+h"))
					o.put(t, time(hour + Math.round(Double.parseDouble(o.getString(t).replace("h", "")) * 3600000L)));
		return list;
	}

	/** Binds a free port of 127.0.0.1 and serves; returns the port. */
	public synchronized int start() throws IOException {
		media = Files.createTempDirectory("backend-media");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.start();
		return port();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The root of API and media paths, ending with '/'. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** The last code the SMS gateway sent to this phone (also printed to stdout), or null. */
	public synchronized String lastSmsCode(String phone) {
		return smsLast.get(phone);
	}

	/** The request lines served so far ("GET /path?query"), as a server's access log keeps them. */
	public synchronized List<String> requestLines() {
		return new ArrayList<>(requestLines);
	}

	/** The push channel (pushchannelid) the member's last login sent, where a push to them would go; or null. */
	public synchronized String pushChannel(String phone) {
		JSONObject m = byPhone(phone);
		return m == null ? null : m.getString("pushchannelid");
	}

	/** The next call of this path is answered with an HTML page at HTTP 200, as a Wi-Fi login page in the way sends. */
	public synchronized void answerNextWithAPage(String path) {
		pageNext.add(path);
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = new BackendServer();
		s.start();
		System.out.println("Backend stand-in running at " + s.url());
		Thread.currentThread().join();
	}

	// ---- routes ----

	private void routes() {
		// members and passwords
		on("Member/SendSMS", r -> {
			need(byPhone(r.s("phone")) == null, "该手机号已注册");
			sms(r.s("phone"));
			return ok();
		});
		on("Member/Register", r -> {
			String phone = r.s("phone");
			need(byPhone(phone) == null, "该手机号已注册");
			need(!r.s("pwd").isEmpty(), "请输入密码");
			need(!r.p.containsKey("qrpwd") || r.s("pwd").equals(r.s("qrpwd")), "两次输入的密码不一致");
			checkSms(phone, r.s("yzm"));
			JSONObject m = of("mid", id(), "phone", phone, "pwd", r.s("pwd"), "nickname", "用户" + phone.substring(phone.length() - 4),
					"headpic", "", "signature", "", "sex", "0", "city", "", "alipay", "", "wechat", "", "bankcard", "", "attention", "",
					"token", token());
			members.put(m.getString("mid"), m);
			return ok(pick(m, "mid", "token", "phone"));
		});
		on("Member/Login", r -> {
			JSONObject m = byPhone(r.s("username"));
			need(m != null && m.getString("pwd").equals(r.s("pwd")), "用户名或密码错误");
			m.put("token", token());
			m.put("pushchannelid", r.s("pushchannelid"));
			return ok(pick(m, "mid", "token", "phone"));
		});
		my("Member/LoginOut", r -> {
			r.me.remove("token");
			return ok();
		});
		on("Member/ZHSendSMS/", r -> {
			JSONObject m = byPhone(r.s("phone"));
			need(m != null, "该手机号未注册");
			sms(r.s("phone"));
			m.put("resettoken", token());
			return ok(of("mid", m.getString("mid"), "token", m.getString("resettoken")));
		});
		on("Member/ResetPwd/", r -> {
			JSONObject m = members.get(r.s("mid"));
			if (m == null || r.s("token").isEmpty() || !r.s("token").equals(m.getString("resettoken")))
				throw new Fail(109, "登录已失效，请重新登录");
			checkSms(m.getString("phone"), r.s("yzm"));
			newPwd(m, r);
			m.remove("resettoken");
			m.remove("token");
			return ok();
		});
		my("Member/ResetPwd", r -> {
			need(r.s("yspwd").equals(r.me.getString("pwd")), "原密码错误");
			newPwd(r.me, r);
			return ok();
		});

		// profile
		on("Member/GetMemberInfo", r -> {
			JSONObject m = member(r.s("mid"));
			JSONObject d = pick(m, "mid", "phone", "nickname", "signature", "headpic", "sex", "city", "alipay", "wechat", "bankcard", "attention");
			d.putAll(counts(m.getString("mid")));
			d.put("cityname", cityName(m.getString("city")));
			return ok(d);
		});
		my("Member/UpdateHeadPic", r -> {
			need(!r.s("headpic").isEmpty(), "请上传头像");
			r.me.put("headpic", r.s("headpic"));
			return ok();
		});
		my("Member/UpdatePatient", r -> {
			need(!r.s("nickname").isEmpty(), "请输入昵称");
			need(r.s("area").isEmpty() || !cityName(r.s("area")).isEmpty(), "请选择正确的地区");
			Object g = r.p.get("guanzhu");
			List<String> ill = new ArrayList<>();
			for (Object o : g instanceof List ? (List<?>) g : Arrays.asList(r.s("guanzhu").split(",")))
				if (find(seed.getJSONArray("illnesses"), "ncid", String.valueOf(o)) != null) ill.add(String.valueOf(o));
			need(!ill.isEmpty(), "请选择关注的病种");
			for (String k : new String[]{"nickname", "sex", "alipay", "wechat", "bankcard"}) r.me.put(k, r.s(k));
			if (!r.s("area").isEmpty()) r.me.put("city", r.s("area"));
			r.me.put("attention", String.join(",", ill));
			return ok();
		});
		my("Member/InsertMemberGuanXi/", r -> {
			need(!r.s("call").isEmpty() && !r.s("age").isEmpty(), "请填写患者信息");
			JSONObject g = of("gxid", id(), "mid", r.mid(), "call", r.s("call"), "sex", r.s("sex"), "age", r.s("age"));
			relations.add(g);
			return ok(g.getString("gxid"));
		});

		// doctors and follows
		on("Member/GetMemberDoctorList", r -> {
			String zc = r.s("zhuanchang"), key = r.s("key"), type = r.s("type");
			return page(r, members.values().stream().filter(d -> d.getBooleanValue("doctor"))
					.filter(d -> zc.isEmpty() || Arrays.asList(d.getString("zhuanchang").split(",")).contains(zc))
					.filter(d -> (d.getString("nickname") + d.getString("yiyuan") + d.getString("speciality")).contains(key))
					.filter(d -> !type.equals("1") || "3".equals(d.getString("level")))
					.filter(d -> !type.equals("2") || d.getString("city").equals(r.s("city")))
					.sorted(Comparator.comparing((JSONObject d) -> -groom(d)))
					.map(d -> doctorRow(d, "")).collect(Collectors.toList()));
		});
		on("Member/GetDoctorServiceInfo/", r -> ok(doctorRow(doctor(r.s("mdid")), r.s("mid"))));
		on("Member/GetDoctorSchedule/", r -> page(r, doctor(r.s("mid")).getJSONArray("schedule").stream()
				.map(h -> of("hourlist", h)).collect(Collectors.toList())));
		my("Member/InsertFollow", r -> {
			member(r.s("bmid"));
			need(!r.s("bmid").equals(r.mid()), "不能关注自己");
			need(!follows(r.mid(), r.s("bmid")), "您已经关注过了");
			follows.add(of("mid", r.mid(), "bmid", r.s("bmid")));
			return ok();
		});
		my("Member/DeleteMemberFollow/", r -> {
			need(follows.removeIf(f -> f.getString("mid").equals(r.mid()) && f.getString("bmid").equals(r.s("bmid"))), "您还没有关注");
			return ok();
		});
		my("Member/GetFollowInfo", r -> {
			JSONObject m = member(r.s("fmid"));
			JSONObject d = pick(m, "nickname", "signature", "headpic");
			d.putAll(counts(m.getString("mid")));
			d.put("isfollow", follows(r.mid(), m.getString("mid")) ? "1" : "0");
			return ok(d);
		});
		on("Member/GetMyFollow", r -> {
			String mid = member(r.s("mid")).getString("mid");
			boolean fans = r.s("type").equals("1");
			return page(r, rev(follows).stream().filter(f -> f.getString(fans ? "bmid" : "mid").equals(mid))
					.map(f -> pick(members.get(f.getString(fans ? "mid" : "bmid")), "mid", "nickname", "rank", "headpic", "signature"))
					.collect(Collectors.toList()));
		});

		// news and comments
		on("Member/GetNewsList", r -> {
			String c = r.s("cancar");
			JSONObject o = page(r, news.stream().filter(n -> n.getString("type").equals(r.s("type"))
							&& (c.isEmpty() || c.equals("0") || c.equals(n.getString("cancar"))))
					.sorted(Comparator.comparing((JSONObject n) -> n.getString("createtime")).reversed())
					.map(n -> pick(n, "nid", "title", "pic", "source")).collect(Collectors.toList()));
			o.put("template", (Math.max(1, r.i("page")) - 1) % 4 + 1);
			return o;
		});
		on("Member/GetNewsInfo", r -> {
			JSONObject n = find(news, "nid", r.s("nid"));
			need(n != null, "资讯不存在");
			JSONObject d = pick(n, "title", "content", "pic", "source", "createtime");
			d.put("infourl", "News/Show/" + n.getString("nid"));
			JSONObject c = rev(comments).stream().filter(x -> x.getString("nid").equals(n.getString("nid"))).findFirst().orElse(null);
			JSONObject a = c == null ? new JSONObject() : members.get(c.getString("mid"));
			d.put("info", c == null ? of("hmid", "", "nickname", "", "hfcreatetime", "", "hfcontent", "", "headpic", "")
					: of("hmid", c.getString("mid"), "nickname", a.getString("nickname"), "hfcreatetime", c.getString("createtime"),
					"hfcontent", c.getString("content"), "headpic", a.getString("headpic")));
			return ok(d);
		});
		my("Member/NewsLaud", r -> once(newsOf(r), "lauds", r.mid(), "您已经点过赞了"));
		my("Member/NewsCollection", r -> once(newsOf(r), "collects", r.mid(), "您已经收藏过了"));
		on("Member/GetNewsCollectionList", r -> {
			String mid = member(r.s("mid")).getString("mid");
			return page(r, news.stream().filter(n -> arr(n, "collects").contains(mid))
					.map(n -> pick(n, "nid", "title", "content")).collect(Collectors.toList()));
		});
		on("Member/GetCommentList", r -> page(r, rev(comments).stream().filter(c -> c.getString("nid").equals(r.s("nid")))
				.map(this::commentRow).collect(Collectors.toList())));
		my("Member/InsertComment", r -> {
			newsOf(r);
			need(!r.s("content").isEmpty(), "请输入评论内容");
			comments.add(of("ncid", id(), "nid", r.s("nid"), "mid", r.mid(), "content", r.s("content"), "createtime", now()));
			return ok();
		});
		my("Member/CommentLaud", r -> once(commentOf(r), "lauds", r.mid(), "您已经点过赞了"));
		on("Member/GetCommentInfo", r -> {
			JSONObject c = commentOf(r), d = commentRow(c);
			d.put("hfinfo", arr(c, "replies"));
			return ok(d);
		});
		my("Member/InsertCommentReply", r -> {
			JSONObject c = commentOf(r);
			need(!r.s("content").isEmpty(), "请输入回复内容");
			arr(c, "replies").add(of("ncrid", id(), "hfmid", r.mid(), "hfnickname", r.me.getString("nickname"), "hfcontent", r.s("content")));
			if (!c.getString("mid").equals(r.mid()))
				sysmsg(c.getString("mid"), "1", r.me.getString("nickname") + "回复了您的评论：" + r.s("content"), c.getString("nid"));
			return ok();
		});
		on("Member/GetCancarList", r -> page(r, seed.getJSONArray("cancars")));

		// doctor services, payment orders and confirmations
		my("Member/ApplyPrivateDoctor/", r -> {
			JSONObject d = doctor(r.s("mdid"));
			need("1".equals(d.getString("srisopen")), "该医生未开通私人医生服务");
			need(same(r.s("money"), d.getString(r.i("day") == 0 ? "srmoneyweek" : "srmoneymonth")), "服务价格有误");
			return ok(newService(r, "2", d, of("money", r.s("money"), "day", r.i("day"))));
		});
		my("Member/ApplyImgTextDoctor/", r -> {
			JSONObject d = doctor(r.s("mdid"));
			need("1".equals(d.getString("twisopen")), "该医生未开通图文咨询服务");
			need(same(r.s("money"), d.getString("twmoney")), "服务价格有误");
			return ok(newService(r, "3", d, of("money", r.s("money"))));
		});
		my("Member/ApplyTelDoctor/", r -> {
			JSONObject d = doctor(r.s("mdid"));
			need("1".equals(d.getString("dhisopen")), "该医生未开通电话咨询服务");
			need(same(r.s("money"), d.getString("dhmoney")), "服务价格有误");
			Date t = parse("yyyy-MM-dd H:mm", r.s("selecttime"));
			need(t != null && t.getTime() > nowMs(), "请选择咨询时间");
			Calendar cal = Calendar.getInstance();
			cal.setTime(t);
			JSONArray hours = d.getJSONArray("schedule").getJSONArray((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7);
			need(hours.contains(String.valueOf(cal.get(Calendar.HOUR_OF_DAY))), "医生该时段不出诊");
			String at = time(t.getTime());
			need(services.stream().noneMatch(s -> "4".equals(s.getString("kind")) && paid(s)
					&& s.getString("mdid").equals(d.getString("mid")) && at.equals(s.getString("selecttime"))), "该时段已被预约");
			need(!r.s("tel").isEmpty(), "请输入电话号码");
			return ok(newService(r, "4", d, of("money", r.s("money"), "selecttime", at, "tel", r.s("tel"))));
		});
		my("Member/ApplyPrivateDoctorConfirm", r -> confirm(r, "2", "mpaid"));
		my("Member/ApplyImgTextDoctorConfirm/", r -> confirm(r, "3", "mitid"));
		my("Member/ApplyTelDoctorConfirm/", r -> confirm(r, "4", "mtaid"));
		my("Member/ApplyPrivateDoctorConfirm/", r -> {
			JSONObject s = find(services, "id", r.s("mpaid"));
			need(s != null && s.getString("mid").equals(r.mid()) && s.getString("kind").matches("[23]") && paid(s) && !ended(s), "服务不存在或已结束");
			JSONObject g = find(relations, "gxid", r.s("gxid"));
			need(g != null && g.getString("mid").equals(r.mid()), "请填写患者信息");
			need(!r.s("title").isEmpty(), "请输入您的问题");
			s.put("question", of("gxid", r.s("gxid"), "title", r.s("title"), "imlist", r.s("imlist")));
			post(room(s), r.mid(), 0, r.s("title"), 0);
			return ok();
		});
		my("Member/GetMyPrivateService", r -> page(r, mine(r, "2")));
		my("Member/GetMyImgTextService", r -> page(r, mine(r, "3")));
		my("Member/GetMyTelService", r -> page(r, mine(r, "4")));
		my("Clinic/GetClinicMyService", r -> page(r, mine(r, "5")));
		my("Other/GetMemberNoIsSee", r -> {
			JSONObject d = new JSONObject();
			for (String[] k : new String[][]{{"srysnum", "2"}, {"twzxnum", "3"}, {"hzsnum", "5"}})
				d.put(k[0], services.stream().filter(s -> s.getString("kind").equals(k[1]) && s.getString("mid").equals(r.mid()))
						.mapToLong(s -> unread(room(s), r.mid())).sum());
			d.put("noissseenum", sysmsgs.stream().filter(m -> forMe(m, r.mid()) && !arr(m, "readers").contains(r.mid())).count());
			return ok(d);
		});
		my("Other/AlipayOrder", r -> {
			JSONObject o = payOrder(r, "AL");
			String sign = "out_trade_no=\"" + o.getString("orderno") + "\"&subject=\"" + r.s("name") + "\"&body=\"" + r.s("desc")
					+ "\"&total_fee=\"" + r.s("money") + "\"";
			return ok(of("result", sign + "&sign_type=\"MD5\"&sign=\"" + md5(sign) + "\""));
		});
		my("Other/UnionPayOrder", r -> ok(payOrder(r, "TN").getString("orderno")));
		my("Other/WXPay", r -> ok(payOrder(r, "wx").getString("orderno")));

		// dialogues and private messages
		my("Member/GetMemberDialogueList/", r -> {
			JSONObject s = dialogueService(r);
			return chat(r, room(s), r.mid(), r.s("type"));
		});
		on("Member/GetDialogueList/", r -> {
			JSONObject s = find(services, "id", r.s("serviceid"));
			need(s != null, "服务不存在");
			return chat(r, room(s), r.s("mid"), r.s("type"));
		});
		my("Member/InsertMemberDialogue/", r -> {
			JSONObject s = dialogueService(r);
			need(paid(s) && !ended(s), "服务已结束");
			post(room(s), r.mid(), r.mid().equals(s.getString("mdid")) ? 1 : 0, r.s("content"), r.i("mark"));
			return ok();
		});
		my("Member/GetPrivateInfoList", r -> chat(r, pair(r), r.mid(), "0"));
		my("Member/InsertPrivateInfo", r -> {
			post(pair(r), r.mid(), 0, r.s("content"), r.i("type"));
			return ok();
		});

		// clinics (consult rooms)
		my("Clinic/ReleaseClinic", r -> {
			need(find(seed.getJSONArray("illnesses"), "ncid", r.s("type")) != null, "请选择病种");
			need(!r.s("actuality").isEmpty() && !r.s("problem").isEmpty(), "请填写病情和问题");
			need(r.i("money") > 0 && r.i("number") > 0, "请填写金额和医生人数");
			JSONArray pics = r.p.get("imgpic") instanceof JSONArray ? r.p.getJSONArray("imgpic") : new JSONArray();
			return ok(newService(r, "5", null, of("type", r.s("type"), "actuality", r.s("actuality"), "problem", r.s("problem"),
					"money", String.valueOf(r.i("money")), "number", String.valueOf(r.i("number")), "imgpic", pics, "ccid", "0")));
		});
		my("Clinic/ReleaseClinicPay", r -> confirm(r, "5", "cid"));
		my("Clinic/GetClinicList", r -> page(r, rev(services).stream().filter(s -> "5".equals(s.getString("kind")) && paid(s)
						&& (r.s("type").isEmpty() || r.s("type").equals(s.getString("type"))) && ended(s) == r.s("zt").equals("1"))
				.map(s -> svcRow(s, r.mid())).collect(Collectors.toList())));
		my("Clinic/GetMyClinicList/", r -> page(r, mine(r, "5").stream().filter(s -> s.getIntValue("paytype") == 1).collect(Collectors.toList())));
		on("Clinic/GetClinicInfo/", r -> {
			JSONObject s = clinic(r.s("cid")), d = svcRow(s, r.s("mid"));
			d.putAll(pick(s, "problem"));
			d.put("imgpic", s.getJSONArray("imgpic").stream().limit(4).collect(Collectors.toList()));
			return ok(d);
		});
		my("Clinic/ApplyList", r -> {
			JSONObject s = clinic(r.s("cid")), d = svcRow(s, r.mid());
			need(s.getString("mid").equals(r.mid()), "这不是您发布的会诊");
			d.put("imgpic", s.getJSONArray("imgpic"));
			d.put("applylist", arr(s, "applies").stream().map(a -> {
				JSONObject x = pick(members.get(((JSONObject) a).getString("mid")), "mid", "nickname", "rank", "yiyuan", "headpic");
				x.put("content", ((JSONObject) a).getString("content"));
				return x;
			}).collect(Collectors.toList()));
			return ok(d);
		});
		my("Clinic/Apply", r -> { // doctor side: a doctor offers to join a consult
			JSONObject s = clinic(r.s("cid"));
			need(r.me.getBooleanValue("doctor"), "只有医生可以申请");
			need(paid(s) && !ended(s) && "0".equals(s.getString("ccid")), "该会诊不能申请");
			need(find(arr(s, "applies"), "mid", r.mid()) == null, "您已经申请过了");
			arr(s, "applies").add(of("mid", r.mid(), "content", r.s("content")));
			return ok();
		});
		my("Clinic/ApplyConfirm", r -> {
			JSONObject s = clinic(r.s("cid"));
			need(s.getString("mid").equals(r.mid()), "这不是您发布的会诊");
			need(paid(s) && !ended(s), "该会诊已经到期");
			need("0".equals(s.getString("ccid")), "会诊室已经创建");
			JSONArray ids = r.p.get("mdidlist") instanceof JSONArray ? r.p.getJSONArray("mdidlist") : new JSONArray();
			need(!ids.isEmpty() && ids.size() <= s.getIntValue("number"), "请选择医生（不超过" + s.getString("number") + "位）");
			for (Object i : ids) need(find(arr(s, "applies"), "mid", String.valueOf(i)) != null, "所选医生未申请该会诊");
			for (Object i : ids) arr(s, "doctors").add(String.valueOf(i));
			s.put("ccid", id());
			return ok(s.getString("ccid"));
		});
		my("Clinic/GetClinicJiaoLiuList", r -> chat(r, "c:" + room(r).getString("ccid"), r.mid(), null));
		my("Clinic/InsertJiaoLiu", r -> {
			JSONObject s = room(r);
			need(!ended(s), "会诊已结束");
			post("c:" + s.getString("ccid"), r.mid(), r.me.getBooleanValue("doctor") ? 1 : 0, r.s("content"), r.i("mark"));
			return ok();
		});

		// transnational services
		on("Other/GetTranList", r -> page(r, seed.getJSONArray("tranlist")));
		on("Other/GetTranInfo", r -> {
			JSONObject t = find(seed.getJSONArray("tranlist"), "tsid", r.s("tsid"));
			need(t != null, "服务不存在");
			return ok(t);
		});
		on("Other/GetTranServiceTypeList", r -> page(r, objs(seed.getJSONArray("trantypes")).stream()
				.map(t -> pick(t, "tsptid", "name", "money")).collect(Collectors.toList())));
		on("Other/GetTranMoneyByCode", r -> ok(tranPrice(r.s("tsptid"), r.s("code"))));
		on("Other/GetTranServiceExplain", r -> {
			need(seed.getJSONObject("explains").containsKey(r.s("type")), "暂无说明");
			return ok(seed.getJSONObject("explains").getString(r.s("type")));
		});
		my("Other/InsertTranServicePay", r -> {
			need(find(seed.getJSONArray("tranlist"), "tsid", r.s("tsid")) != null, "服务不存在");
			String price = tranPrice(r.s("tsptid"), r.s("invitecode"));
			need(same(r.s("money"), price), "支付金额有误");
			return ok(newService(r, "0", null, of("tsid", r.s("tsid"), "tsptid", r.s("tsptid"), "money", price,
					"ysmoney", find(seed.getJSONArray("trantypes"), "tsptid", r.s("tsptid")).getString("money"),
					"invitecode", r.s("invitecode"), "applytype", r.i("way"))));
		});
		my("Other/TranServicePayConfirm", r -> confirm(r, "0", "tspid"));
		my("Other/GetTranServiceType", r -> ok(rev(services).stream().filter(s -> "0".equals(s.getString("kind"))
						&& s.getString("mid").equals(r.mid()) && paid(s))
				.map(s -> find(seed.getJSONArray("trantypes"), "tsptid", s.getString("tsptid")).getString("kind")).findFirst().orElse("0")));
		my("Other/InsertTranServiceEstimate", r -> {
			need(find(seed.getJSONArray("illnesses"), "ncid", r.s("type")) != null, "请选择病种");
			need(!r.s("actuality").isEmpty() && !r.s("tel").isEmpty(), "请填写病情和电话");
			JSONObject e = pick(r.p, "type", "actuality", "problem", "tel", "imgpic");
			e.put("mid", r.mid());
			estimates.add(e);
			return ok();
		});

		// scores, feedback, help
		on("Member/GetScoreList/", r -> page(r, rev(scores).stream().filter(s -> s.getString("bmid").equals(r.s("mdid"))
						&& s.getString("type").equals(r.s("type")))
				.map(s -> of("nickname", members.get(s.getString("mid")).getString("nickname"), "score", s.getIntValue("score"),
						"comment", s.getString("comment"), "serviceid", s.getString("serviceid"))).collect(Collectors.toList())));
		my("Member/InsertScore", r -> {
			JSONObject s = find(services, "id", r.s("serviceid"));
			need(s != null && r.i("type") >= 1 && r.i("type") <= 3 && s.getString("kind").equals(KINDS[r.i("type") - 1])
					&& s.getString("mid").equals(r.mid()) && s.getString("mdid").equals(r.s("bmid")) && paid(s), "服务不存在");
			need(s.getIntValue("ispl") == 0, "您已经评价过了");
			need(r.i("score") >= 1 && r.i("score") <= 5, "请选择评分");
			scores.add(of("mid", r.mid(), "bmid", r.s("bmid"), "type", r.s("type"), "serviceid", r.s("serviceid"),
					"score", r.i("score"), "comment", r.s("comment"), "createtime", now()));
			s.put("ispl", 1);
			return ok();
		});
		my("Member/InsertFeedback", r -> {
			need(!r.s("content").isEmpty(), "请输入反馈内容");
			feedback.add(of("mid", r.mid(), "content", r.s("content"), "createtime", now()));
			return ok();
		});
		on("Member/GetHelpList", r -> page(r, objs(seed.getJSONArray("help")).stream()
				.filter(h -> (h.getString("title") + h.getString("content")).contains(r.s("key"))).collect(Collectors.toList())));

		// messages and notices
		my("Other/GetMessageList", r -> {
			List<JSONObject> mine = rev(sysmsgs).stream().filter(m -> forMe(m, r.mid()) && m.getString("type").equals(r.s("type")))
					.collect(Collectors.toList());
			JSONObject o = page(r, mine.stream().map(m -> of("msid", m.getString("msid"), "content", m.getString("content"),
					"value", m.getString("value"), "createtime", m.getString("createtime"),
					"issee", arr(m, "readers").contains(r.mid()) ? 1 : 0)).collect(Collectors.toList()));
			mine.forEach(m -> { if (!arr(m, "readers").contains(r.mid())) arr(m, "readers").add(r.mid()); });
			return o;
		});
		my("Other/GetNoticeList", r -> page(r, rev(objs(seed.getJSONArray("notices")))));

		// lists from the seed, version
		on("Other/GetDictionary", r -> page(r, seed.getJSONObject("dictionary").getJSONArray(r.s("type"))));
		on("Other/GetAreaList", r -> page(r, seed.getJSONArray("areas")));
		on("Other/GetAiZhengList", r -> page(r, seed.getJSONArray("illnesses")));
		on("Other/GetCarousel", r -> page(r, seed.getJSONArray("carousel")));
		on("Other/GetAfficheList", r -> page(r, seed.getJSONArray("affiche")));
		on("Other/GetEditionNew", r -> ok(seed.getJSONObject("version")));

		// uploads
		on("Other/PostFile/", r -> ok(store(r, "Upload/Images/", ".jpg")));
		on("Other/PostFileAudio", r -> ok("/" + store(r, "Upload/Audio/", ".mp3")));
	}

	private void on(String path, Handler h) {
		api.put(path, h);
	}

	/** A call that sends mid and token: refused with code 109 unless the token is the member's current one. */
	private void my(String path, Handler h) {
		api.put(path, r -> {
			r.me = members.get(r.s("mid"));
			if (r.me == null || r.s("token").isEmpty() || !r.s("token").equals(r.me.getString("token")))
				throw new Fail(109, "登录已失效，请重新登录");
			return h.handle(r);
		});
	}

	// ---- HTTP ----

	private void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
			synchronized (this) {
				requestLines.add(x.getRequestMethod() + " " + x.getRequestURI());
			}
			Req r = new Req(new JSONObject());
			String q = x.getRequestURI().getRawQuery();
			if (q != null) for (String kv : q.split("&")) {
				String[] p = kv.split("=", 2);
				if (!p[0].isEmpty()) r.p.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
			}
			r.body = x.getRequestBody().readAllBytes();
			r.type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			Handler h = api.get(path);
			if (h != null) {
				JSONObject res;
				synchronized (this) {
					if (pageNext.remove(path)) {
						send(x, 200, "text/html;charset=utf-8", "<html><body>请登录 Wi-Fi</body></html>".getBytes(UTF_8));
						return;
					}
					try {
						if (r.body.length > 0 && !r.type.startsWith("multipart/")) r.p.putAll(JSON.parseObject(new String(r.body, UTF_8)));
						res = h.handle(r);
					} catch (Fail f) {
						res = fail(f.code, f.getMessage());
					} catch (com.alibaba.fastjson.JSONException | ClassCastException e) {
						res = fail(1, "请求格式错误");
					}
				}
				send(x, 200, "application/json;charset=utf-8", res.toJSONString().getBytes(UTF_8));
			} else if (path.startsWith("News/Show/")) {
				send(x, 200, "text/html;charset=utf-8", newsPage(path.substring(10)).getBytes(UTF_8));
			} else {
				Path f = media.resolve(path).normalize();
				if (f.startsWith(media) && Files.isRegularFile(f)) send(x, 200, mime(path), Files.readAllBytes(f));
				else if (path.startsWith("Upload/Seed/")) send(x, 200, "image/png", png(path));
				else send(x, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (Fail e) {
			send(x, 404, "text/plain", e.getMessage().getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	/** Stores the multipart part named "file" under the media dir; returns its relative path. */
	private String store(Req r, String dir, String ext) throws IOException {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.type);
		need(r.type.startsWith("multipart/") && b.find(), "请上传文件");
		for (String part : new String(r.body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0 || !part.substring(0, h).contains("name=\"file\"")) continue;
			Matcher n = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})\"").matcher(part.substring(0, h));
			String rel = dir + id() + (n.find() ? n.group(1).toLowerCase() : ext);
			Files.createDirectories(media.resolve(dir));
			Files.write(media.resolve(rel), part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
			return rel;
		}
		throw new Fail(1, "请上传文件");
	}

	private static String mime(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
	}

	/** A plain solid-colour placeholder picture; the colour follows the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private synchronized String newsPage(String nid) {
		JSONObject n = find(news, "nid", nid);
		need(n != null, "资讯不存在");
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(n.getString("title")) + "</title></head><body><h3>"
				+ esc(n.getString("title")) + "</h3><p>" + esc(n.getString("source")) + " " + esc(n.getString("createtime"))
				+ "</p><p>" + esc(n.getString("content")) + "</p></body></html>";
	}

	private static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- state helpers ----

	private String id() {
		return String.valueOf(++seq);
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private void sms(String phone) {
		need(phone.matches("\\d{11}"), "请输入正确的手机号");
		String code = String.format("%06d", random.nextInt(1000000));
		smsValid.put(phone, code);
		smsLast.put(phone, code);
		// Unlike a live backend, which texts the code to the phone, nothing is sent here: the code
		// only goes to stdout and to smsLast, where lastSmsCode reads it back.
		System.out.println("[backend SMS] to " + phone + ": verification code " + code);
	}

	private void checkSms(String phone, String code) {
		need(!code.isEmpty() && code.equals(smsValid.get(phone)), "验证码错误");
		smsValid.remove(phone);
	}

	private static void newPwd(JSONObject m, Req r) {
		need(!r.s("pwd").isEmpty(), "请输入新密码");
		need(r.s("pwd").equals(r.s("qrpwd")), "两次输入的密码不一致");
		m.put("pwd", r.s("pwd"));
	}

	private JSONObject byPhone(String phone) {
		return find(members.values(), "phone", phone);
	}

	private JSONObject member(String mid) {
		JSONObject m = members.get(mid);
		need(m != null, "用户不存在");
		return m;
	}

	private JSONObject doctor(String mdid) {
		JSONObject d = members.get(mdid);
		need(d != null && d.getBooleanValue("doctor"), "医生不存在");
		return d;
	}

	private boolean follows(String mid, String bmid) {
		return follows.stream().anyMatch(f -> f.getString("mid").equals(mid) && f.getString("bmid").equals(bmid));
	}

	private JSONObject counts(String mid) {
		return of("gznum", String.valueOf(follows.stream().filter(f -> f.getString("mid").equals(mid)).count()),
				"fsnum", String.valueOf(follows.stream().filter(f -> f.getString("bmid").equals(mid)).count()));
	}

	private String cityName(String cid) {
		for (JSONObject p : objs(seed.getJSONArray("areas"))) {
			JSONObject c = find(p.getJSONArray("citylist"), "cid", cid);
			if (c != null) return c.getString("cname");
		}
		return "";
	}

	/** Average of the doctor's scores, or the seed's rating while there are none. */
	private float groom(JSONObject d) {
		OptionalDouble avg = scores.stream().filter(s -> s.getString("bmid").equals(d.getString("mid"))).mapToInt(s -> s.getIntValue("score")).average();
		return avg.isPresent() ? (float) avg.getAsDouble() : d.getFloatValue("groom");
	}

	private JSONObject doctorRow(JSONObject d, String viewer) {
		JSONObject o = pick(d, "nickname", "headpic", "speciality", "yiyuan", "rank", "research", "educationa", "signature",
				"srmoneyweek", "srmoneymonth", "twisopen", "twmoney", "dhisopen", "dhminute", "dhmoney", "srisopen");
		o.put("mdid", d.getString("mid"));
		o.put("groom", groom(d));
		o.put("isfollow", follows(viewer, d.getString("mid")) ? "1" : "0");
		return o;
	}

	private JSONObject newsOf(Req r) {
		JSONObject n = find(news, "nid", r.s("nid"));
		need(n != null, "资讯不存在");
		return n;
	}

	private JSONObject commentOf(Req r) {
		JSONObject c = find(comments, "ncid", r.s("ncid"));
		need(c != null, "评论不存在");
		return c;
	}

	private JSONObject commentRow(JSONObject c) {
		JSONObject o = pick(c, "ncid", "mid", "createtime", "content");
		o.putAll(pick(members.get(c.getString("mid")), "nickname", "headpic"));
		o.put("hfnum", arr(c, "replies").size());
		o.put("laudnum", arr(c, "lauds").size());
		return o;
	}

	/** Adds mid to o's list k once; a second time is refused with msg. */
	private static JSONObject once(JSONObject o, String k, String mid, String msg) {
		need(!arr(o, k).contains(mid), msg);
		arr(o, k).add(mid);
		return ok();
	}

	/** Services: kind = the payment serviceType (0 transnational, 2 private doctor, 3 image-text, 4 phone, 5 consult room). */
	private String newService(Req r, String kind, JSONObject doctor, JSONObject fields) {
		JSONObject s = of("id", id(), "kind", kind, "mid", r.mid(), "mdid", doctor == null ? "" : doctor.getString("mid"),
				"paytype", 0, "ispl", 0, "endtime", "", "applytype", r.i("applytype"), "createtime", now());
		if (doctor != null && services.stream().anyMatch(x -> x.getString("kind").equals(kind) && x.getString("mid").equals(r.mid())
				&& x.getString("mdid").equals(doctor.getString("mid")) && paid(x) && !ended(x) && !kind.equals("4")))
			throw new Fail(156, "您的服务还没到期不能申请");
		s.putAll(fields);
		services.add(s);
		return s.getString("id");
	}

	private static boolean paid(JSONObject s) {
		return s.getIntValue("paytype") == 1;
	}

	private static boolean ended(JSONObject s) {
		String t = s.getString("endtime");
		return t != null && !t.isEmpty() && ms(t) < nowMs();
	}

	private static int status(JSONObject s) {
		boolean room = !"0".equals(s.getString("ccid")) && s.containsKey("ccid");
		if ("5".equals(s.getString("kind"))) return ended(s) ? (room ? 3 : 2) : (room ? 1 : 0);
		return !paid(s) ? 0 : ended(s) ? 2 : 1;
	}

	private static String room(JSONObject s) {
		return "5".equals(s.getString("kind")) ? "c:" + s.getString("ccid") : s.getString("kind") + ":" + s.getString("id");
	}

	private long unread(String room, String viewer) {
		return msgs.stream().filter(m -> m.getString("room").equals(room) && !arr(m, "readers").contains(viewer)).count();
	}

	/** One service as the service lists read it (one superset of the keys every list bean reads). */
	private JSONObject svcRow(JSONObject s, String viewer) {
		boolean clinic = "5".equals(s.getString("kind"));
		JSONObject who = members.get(s.getString(clinic ? "mid" : "mdid")), o = pick(who, "mid", "nickname", "headpic");
		String id = s.getString("id");
		o.putAll(of("mpaid", id, "mitaid", id, "cid", id, "ccid", s.getOrDefault("ccid", "0"), "paytype", s.getIntValue("paytype"),
				"isend", ended(s) ? "1" : "0", "status", status(s), "ispl", s.getIntValue("ispl"), "endtime", s.getString("endtime"),
				"noisseenum", unread(room(s), viewer), "money", s.getString("money"), "applytype", s.getIntValue("applytype"),
				"selecttime", String.valueOf(s.getOrDefault("selecttime", "")).replace(' ', 'T')));
		if (clinic) {
			o.putAll(pick(s, "actuality", "number"));
			o.put("bqname", find(seed.getJSONArray("illnesses"), "ncid", s.getString("type")).getString("name"));
			o.put("ismy", s.getString("mid").equals(viewer) ? 1 : 0);
		}
		return o;
	}

	private List<JSONObject> mine(Req r, String kind) {
		return rev(services).stream().filter(s -> kind.equals(s.getString("kind")) && s.getString("mid").equals(r.mid()))
				.map(s -> svcRow(s, r.mid())).collect(Collectors.toList());
	}

	private JSONObject payOrder(Req r, String prefix) {
		JSONObject s = find(services, "id", r.s("objid"));
		need(s != null && s.getString("kind").equals(r.s("type")) && s.getString("mid").equals(r.mid()), "订单不存在");
		need(!paid(s), "该订单已支付");
		String price = "5".equals(s.getString("kind"))
				? new BigDecimal(s.getString("money")).multiply(new BigDecimal(s.getString("number"))).toPlainString() : s.getString("money");
		need(same(r.s("money"), price), "支付金额有误");
		JSONObject o = of("orderno", prefix + nowMs() + id(), "objid", s.getString("id"), "money", price,
				"subject", r.s("name"), "paid", false);
		orders.add(o);
		return o;
	}

	/** Marks the service paid when `order` (also as quoted in the Alipay result) is a payment order issued for it; starts its term. */
	private JSONObject confirm(Req r, String kind, String idKey) {
		JSONObject s = find(services, "id", r.s(idKey));
		need(s != null && kind.equals(s.getString("kind")) && s.getString("mid").equals(r.mid()), "订单不存在");
		JSONObject o = orders.stream().filter(x -> x.getString("orderno").equals(r.s("order").replace("\"", "")) && x.getString("objid").equals(s.getString("id")))
				.findFirst().orElse(null);
		need(o != null, "支付订单不存在");
		if (!paid(s)) {
			o.put("paid", true);
			o.put("trading", r.s("trading"));
			s.put("paytype", 1);
			long now = nowMs();
			s.put("endtime", kind.equals("2") ? time(now + (s.getIntValue("day") == 0 ? 7 : 30) * DAY) : kind.equals("3") ? time(now + 2 * DAY)
					: kind.equals("4") ? time(ms(s.getString("selecttime")) + 15 * 60000L) : kind.equals("5") ? time(now + 3 * DAY) : "");
			sysmsg(r.mid(), "0", "您的订单" + o.getString("orderno") + "已支付成功：" + o.getString("subject"), s.getString("id"));
		}
		return ok();
	}

	private JSONObject dialogueService(Req r) {
		JSONObject s = find(services, "id", r.s("serviceid"));
		need(s != null && r.i("type") >= 1 && r.i("type") <= 2 && s.getString("kind").equals(KINDS[r.i("type") - 1])
				&& (s.getString("mid").equals(r.mid()) || s.getString("mdid").equals(r.mid())), "服务不存在");
		return s;
	}

	private String pair(Req r) {
		member(r.s("jsmid"));
		need(!r.s("jsmid").equals(r.mid()), "不能给自己发消息");
		return "p:" + (r.mid().compareTo(r.s("jsmid")) < 0 ? r.mid() + "-" + r.s("jsmid") : r.s("jsmid") + "-" + r.mid());
	}

	private JSONObject clinic(String cid) {
		JSONObject s = find(services, "id", cid);
		need(s != null && "5".equals(s.getString("kind")), "会诊不存在");
		return s;
	}

	/** The consult room `ccid` the caller is in (its owner or a chosen doctor). */
	private JSONObject room(Req r) {
		JSONObject s = r.s("ccid").equals("0") ? null : find(services, "ccid", r.s("ccid"));
		need(s != null && (s.getString("mid").equals(r.mid()) || arr(s, "doctors").contains(r.mid())), "会诊室不存在");
		return s;
	}

	private void post(String room, String mid, int mtype, String content, int mark) {
		need(!content.isEmpty(), "消息内容不能为空");
		JSONObject m = of("id", id(), "room", room, "mid", mid, "mtype", mtype, "content", content, "mark", mark, "createtime", now());
		arr(m, "readers").add(mid);
		msgs.add(m);
	}

	/** A page of a room's messages, newest first, seen from `viewer` (read from then on); type null = consult room. */
	private JSONObject chat(Req r, String room, String viewer, String type) {
		List<JSONObject> all = rev(msgs).stream().filter(m -> m.getString("room").equals(room)).collect(Collectors.toList());
		JSONObject o = page(r, all.stream().map(m -> {
			JSONObject a = members.get(m.getString("mid")), x = pick(a, "nickname", "headpic");
			boolean self = m.getString("mid").equals(viewer);
			x.putAll(of("piid", m.getString("id"), "mid", m.getString("mid"), "m_headpic", a.getString("headpic"), "content", m.getString("content"),
					"mark", m.getIntValue("mark"), "isitself", self ? 1 : 0, "mtype", m.getIntValue("mtype"),
					"type", type == null ? (self ? 0 : 1) : type, "createtime", m.getString("createtime")));
			return x;
		}).collect(Collectors.toList()));
		all.forEach(m -> { if (!arr(m, "readers").contains(viewer)) arr(m, "readers").add(viewer); });
		return o;
	}

	private void sysmsg(String mid, String type, String content, String value) {
		sysmsgs.add(of("msid", id(), "mid", mid, "type", type, "content", content, "value", value, "createtime", now()));
	}

	private static boolean forMe(JSONObject m, String mid) {
		return m.getString("mid").equals(mid) || m.getString("mid").equals("0");
	}

	/** A transnational type's price, discounted by an invite code when one is given. */
	private String tranPrice(String tsptid, String code) {
		JSONObject t = find(seed.getJSONArray("trantypes"), "tsptid", tsptid);
		need(t != null, "服务类型不存在");
		if (code.isEmpty()) return t.getString("money");
		JSONObject c = find(seed.getJSONArray("invitecodes"), "code", code.toUpperCase());
		need(c != null, "邀请码无效");
		return new BigDecimal(t.getString("money")).multiply(new BigDecimal(c.getString("discount")))
				.divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
	}

	// ---- small helpers ----

	static JSONObject ok() {
		return of("isSuccess", true, "code", 0, "msg", "成功");
	}

	static JSONObject ok(Object data) {
		JSONObject o = ok();
		o.put("data", data);
		return o;
	}

	static JSONObject fail(int code, String msg) {
		return of("isSuccess", false, "code", code, "msg", msg);
	}

	static void need(boolean ok, String msg) {
		if (!ok) throw new Fail(1, msg);
	}

	/** Page `page` (from 1) of `row` rows (all rows when no row is sent), with total; an empty later page is refused. */
	static JSONObject page(Req r, List<?> rows) {
		int row = r.i("row"), page = Math.max(1, r.i("page"));
		int from = row > 0 ? Math.min(rows.size(), (page - 1) * row) : 0, to = row > 0 ? Math.min(rows.size(), from + row) : rows.size();
		need(from < to || page == 1, "没有更多数据了");
		JSONObject o = ok();
		o.put("total", rows.size());
		o.put("list", new ArrayList<>(rows.subList(from, to)));
		return o;
	}

	static JSONObject of(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, src != null && src.get(k) != null ? src.get(k) : "");
		return o;
	}

	static JSONArray arr(JSONObject o, String k) {
		if (!(o.get(k) instanceof JSONArray)) o.put(k, new JSONArray());
		return o.getJSONArray(k);
	}

	static List<JSONObject> objs(JSONArray a) {
		return a == null ? new ArrayList<>() : a.stream().map(o -> (JSONObject) o).collect(Collectors.toCollection(ArrayList::new));
	}

	static JSONObject find(Collection<?> list, String key, String value) {
		for (Object o : list) if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
		return null;
	}

	static <T> List<T> rev(List<T> l) {
		List<T> c = new ArrayList<>(l);
		Collections.reverse(c);
		return c;
	}

	static boolean same(String a, String b) {
		try {
			return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Wall-clock time read through Date, which Robolectric's sandbox leaves real (it rewrites System.currentTimeMillis calls). */
	static long nowMs() {
		return new Date().getTime();
	}

	static String now() {
		return time(nowMs());
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static Date parse(String pattern, String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			return f.parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	static long ms(String t) {
		Date d = parse("yyyy-MM-dd HH:mm:ss", t);
		return d == null ? 0 : d.getTime();
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
		return b.toString();
	}
}
