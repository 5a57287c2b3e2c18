/*
 * A stand-in for the restaurant's store server (the REST API behind ApiInterface's
 * brisket_{lang}/rest/... and /rest/brisket_{lang}/... paths) and for the push-notification
 * service (its /api/... paths, which the app sends to this host while its base URL names this
 * machine). Used by the tests and by the README's start command. It keeps one store in memory per
 * instance, seeded from the classpath resource store-data.json, reads and writes bodies with the
 * app's own model classes, and answers only the calls the app makes. Card payments stay
 * unpaid unless a test calls markPaid(checkoutId).
 */
package store;

import ac.restaurants.brisket.model.Notifications;
import ac.restaurants.brisket.model.OneShop.OneShotModel;
import ac.restaurants.brisket.model.request.AddNewAddressRequest;
import ac.restaurants.brisket.model.request.DateTimeConfigrationModel;
import ac.restaurants.brisket.model.request.EstimateShippingAddressRequest;
import ac.restaurants.brisket.model.request.GetCheckoutIDRequest;
import ac.restaurants.brisket.model.request.GetPaymentStatusRequest;
import ac.restaurants.brisket.model.request.GetProductForNotificationRequest;
import ac.restaurants.brisket.model.request.MinOrderAmountModel;
import ac.restaurants.brisket.model.request.PurchaseRequest;
import ac.restaurants.brisket.model.request.RemoveNotificationDataRequest;
import ac.restaurants.brisket.model.request.ReqAddToCustomerCart;
import ac.restaurants.brisket.model.request.ReqAddress;
import ac.restaurants.brisket.model.request.ReqChangePassword;
import ac.restaurants.brisket.model.request.ReqCreateAccount;
import ac.restaurants.brisket.model.request.ReqCustomerToken;
import ac.restaurants.brisket.model.request.ShippingInformationRequest;
import ac.restaurants.brisket.model.response.BillingHistory;
import ac.restaurants.brisket.model.response.Cart;
import ac.restaurants.brisket.model.response.CategoryList;
import ac.restaurants.brisket.model.response.EstimateShippingResponse;
import ac.restaurants.brisket.model.response.GetCheckoutIdResponse;
import ac.restaurants.brisket.model.response.GetPaymentStatusResponse;
import ac.restaurants.brisket.model.response.ImagesSlider;
import ac.restaurants.brisket.model.response.Option;
import ac.restaurants.brisket.model.response.PaymentMethod;
import ac.restaurants.brisket.model.response.ProductsListByCategory;
import ac.restaurants.brisket.model.response.ProfileInfo;
import ac.restaurants.brisket.model.response.RemoveNotificationDataResponse;
import ac.restaurants.brisket.model.response.ShippingInformationResponse;
import ac.restaurants.brisket.model.response.SliderIdResponse;
import ac.restaurants.brisket.model.response.StoreLocationsModel;
import ac.restaurants.brisket.model.response.StorePhoneResponse;
import ac.restaurants.brisket.model.response.Value;
import ac.restaurants.brisket.model.response.country.ClsCountry;
import ac.restaurants.brisket.model.ChildernListModel;
import ac.restaurants.brisket.pagination.Product;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreServer {

    private static final Pattern STORE_PATH = Pattern.compile("^/(brisket_\\w+/)?rest/(brisket_\\w+/)?V1/(.*)$");
    private static final Pattern ME = Pattern.compile("(^|/)(me|mine)(/|$)");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mO42eNFEmIY1TCqYfhqAACwvK8QnjHNOQAAAABJRU5ErkJggg==");
    private static final String[] PAYMENT_METHODS = {"cashondelivery", "HyperPay_Visa", "HyperPay_Master"};
    /* HyperPay-style result codes: a paid checkout, and one that was never paid */
    private static final String PAID = "000.100.110";
    private static final String UNPAID = "800.100.152";
    private static final String SIGN_IN_FAILED = "The account sign-in was incorrect or your account is disabled temporarily. Please wait and try again later.";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final int port;
    private final Seed seed;
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Set<String> categoryIds = new HashSet<>();
    private final Set<String> adminTokens = new HashSet<>();
    private final Map<String, String> customerTokens = new HashMap<>();
    private final Map<String, Quote> carts = new HashMap<>();
    private final Map<String, List<BillingHistory>> orders = new HashMap<>();
    private final Map<String, Checkout> checkouts = new HashMap<>();
    private final List<Notifications> notifications;
    private int nextCustomerId = 1, nextAddressId = 1, nextQuoteId = 101, nextItemId = 1, nextOrderId = 1;
    private HttpServer server;
    private ExecutorService executor;

    public StoreServer(int port) {
        this.port = port;
        try (Reader in = new InputStreamReader(StoreServer.class.getResourceAsStream("/store-data.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Customer c : seed.customers) {
            customers.put(key(c.profile.getEmail()), c);
            nextCustomerId = Math.max(nextCustomerId, c.profile.getId() + 1);
            for (ReqAddress a : c.profile.getAddresses()) {
                nextAddressId = Math.max(nextAddressId, a.getId() + 1);
            }
        }
        for (Product p : seed.products) {
            products.put(p.getSku(), p);
        }
        for (CategoryList c : seed.categories) {
            categoryIds.add(c.getId());
            collectIds(c.getChildren_data());
        }
        notifications = new ArrayList<>(seed.notifications);
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops listening; a second call does nothing. */
    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /* ---------------- for tests ---------------- */

    public synchronized void markPaid(String checkoutId) {
        Checkout checkout = checkouts.get(checkoutId);
        if (checkout == null) {
            throw new IllegalArgumentException("no checkout " + checkoutId);
        }
        checkout.paid = true;
    }

    public synchronized List<Cart> cartItems(String email) {
        List<Cart> list = new ArrayList<>();
        Quote quote = carts.get(key(email));
        if (quote != null) {
            for (Item item : quote.items) {
                list.add(item.cart);
            }
        }
        return list;
    }

    public synchronized List<BillingHistory> orders(String email) {
        List<BillingHistory> list = orders.get(key(email));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized List<ReqAddress> addresses(String email) {
        return new ArrayList<>(customers.get(key(email)).profile.getAddresses());
    }

    public synchronized int notificationCount() {
        return notifications.size();
    }

    public synchronized String getStorePhone() {
        return seed.storePhone;
    }

    public synchronized void setPopupUrl(String url) {
        seed.oneShot.setPopupUrl(url);
    }

    /* ---------------- dispatch ---------------- */

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = read(exchange.getRequestBody());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            synchronized (this) {
                reply = dispatch(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        query(exchange.getRequestURI().getRawQuery()), token, body);
            }
        } catch (JsonParseException | IllegalArgumentException e) {
            reply = error(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(String method, String path, Map<String, String> q, String token, String body) {
        if (method.equals("GET") && path.startsWith("/media/") && path.endsWith(".png")) {
            return new Reply(200, "image/png", PNG);
        }
        if (method.equals("GET") && path.equals("/payment")) {
            return paymentPage(q.get("checkoutId"));
        }
        if (method.equals("GET") && path.equals("/terms")) {
            return html(200, "<h1>" + seed.oneShot.getTerms().getCheckboxName() + "</h1><p>" + seed.oneShot.getTerms().getContent() + "</p>");
        }
        if (method.equals("GET") && path.startsWith("/api/notifications/all_notification/page")) {
            return json(notifications);
        }
        Matcher store = STORE_PATH.matcher(path);
        if (!store.matches()) {
            return error(404, "Request does not match any route.");
        }
        String route = store.group(3);
        Customer me = customers.get(customerTokens.get(token));
        if (ME.matcher(route).find() && me == null) {
            return error(401, "The consumer isn't authorized to access self.");
        }
        boolean admin = adminTokens.contains(token);
        String call = method + " " + route;
        switch (call) {
            case "POST integration/admin/token":
                return adminToken(body);
            case "POST integration/customer/token":
                return customerToken(body);
            case "POST ac":
                return createAccount(body);
            case "GET customers/me":
                return json(me.profile);
            case "PUT customers/me":
                return saveProfile(me, body);
            case "PUT customers/me/password":
                return changePassword(me, body);
            case "GET ac/orders_history/me":
                return json(orders(me.profile.getEmail()));
            case "POST ac/removenotificationdata":
                return admin ? removeNotificationData(body) : unauthorized();
            case "GET ac/allcategoriestree":
                return json(seed.categories);
            case "GET ac/search_products":
                return search(q.get("name"));
            case "POST ac/getproducts":
                return productBySku(body);
            case "POST carts/mine":
                return text(String.valueOf(quote(me, true).id));
            case "POST carts/mine/items":
                return addItem(me, body);
            case "GET ac/cart_items/me":
                return json(cartItems(me.profile.getEmail()));
            case "POST carts/mine/estimate-shipping-methods":
                return estimate(body);
            case "POST carts/mine/shipping-information":
                return shippingInformation(me, body);
            case "POST carts/mine/payment-information":
                return placeOrder(me, body);
            case "POST ac/getcheckoutid":
                return me != null ? checkoutId(me, body) : unauthorized();
            case "POST ac/getpaymentstatus":
                return admin || me != null ? paymentStatus(body) : unauthorized();
            case "GET ac/storelocations":
                return json(seed.storeLocations);
            case "GET ac/countryphone":
                return json(seed.countries);
            case "GET ac/oneshotapi":
                return json(seed.oneShot);
            case "GET ac/store_phone": {
                StorePhoneResponse phone = new StorePhoneResponse();
                phone.setPhone(seed.storePhone);
                return json(Collections.singletonList(phone));
            }
            case "GET ac/minimumorderamount": {
                MinOrderAmountModel minimum = new MinOrderAmountModel();
                minimum.setMinimumAmount(seed.minimumAmount);
                return json(Collections.singletonList(minimum));
            }
            case "GET ac/datetimeconfigration": {
                DateTimeConfigrationModel config = new DateTimeConfigrationModel();
                config.setEnabled(seed.deliveryTimeEnabled);
                return json(Collections.singletonList(config));
            }
            case "GET ac/slider/sliderId": {
                SliderIdResponse slider = new SliderIdResponse();
                slider.setSliderId(seed.sliderId);
                return json(slider);
            }
            default:
                break;
        }
        Matcher m;
        if ((m = Pattern.compile("GET ac/products_by_cat_id/([^/]+)").matcher(call)).matches()) {
            return productsByCategory(m.group(1), q);
        }
        if ((m = Pattern.compile("(PUT|DELETE) carts/mine/items/(\\d+)").matcher(call)).matches()) {
            return m.group(1).equals("PUT") ? updateItem(me, Integer.parseInt(m.group(2)), body) : deleteItem(me, Integer.parseInt(m.group(2)));
        }
        if ((m = Pattern.compile("DELETE carts/([^/]+)/coupons").matcher(call)).matches()) {
            return admin ? removeCoupon(m.group(1)) : unauthorized();
        }
        if ((m = Pattern.compile("GET ac/slider/([^/]+)").matcher(call)).matches()) {
            List<ImagesSlider> images = seed.sliders.get(m.group(1));
            return images == null ? error(404, "No such slider " + m.group(1)) : json(images);
        }
        return error(404, "Request does not match any route.");
    }

    /* ---------------- tokens and customers ---------------- */

    private Reply adminToken(String body) {
        ReqCustomerToken req = gson.fromJson(body, ReqCustomerToken.class);
        if (req == null || !seed.admin.username.equals(req.getCustomer()) || !seed.admin.password.equals(req.getPassword())) {
            return error(401, SIGN_IN_FAILED);
        }
        String token = newToken();
        adminTokens.add(token);
        return text(token);
    }

    private Reply customerToken(String body) {
        ReqCustomerToken req = gson.fromJson(body, ReqCustomerToken.class);
        Customer customer = req == null ? null : customers.get(key(req.getCustomer()));
        if (customer == null || !customer.password.equals(req.getPassword())) {
            return error(401, SIGN_IN_FAILED);
        }
        String token = newToken();
        customerTokens.put(token, key(customer.profile.getEmail()));
        return text(token);
    }

    private Reply createAccount(String body) {
        ReqCreateAccount req = gson.fromJson(body, ReqCreateAccount.class);
        ReqCreateAccount.CustomerEntity entity = req == null ? null : req.getCustomer();
        if (entity == null || isEmpty(entity.getEmail())) {
            return error(400, "The customer email is missing. Enter and try again.");
        }
        if (isEmpty(req.getPassword())) {
            return error(400, "The password is missing. Enter and try again.");
        }
        if (customers.containsKey(key(entity.getEmail()))) {
            return error(400, "A customer with the same email address already exists in an associated website.");
        }
        ProfileInfo profile = new ProfileInfo();
        profile.setId(nextCustomerId++);
        profile.setEmail(entity.getEmail());
        profile.setFirstname(entity.getFirstname());
        profile.setLastname(entity.getLastname());
        profile.setAddresses(new ArrayList<>());
        profile.setCustomAttributes(entity.getCustomAttributes() != null ? entity.getCustomAttributes() : new ArrayList<>());
        Customer customer = new Customer();
        customer.password = req.getPassword();
        customer.profile = profile;
        customers.put(key(entity.getEmail()), customer);
        return json(profile);
    }

    /**
     * Like the store's PUT customers/me: given names replace the old ones and a given address
     * list replaces the saved addresses (new ones get an id); the profile is answered.
     */
    private Reply saveProfile(Customer me, String body) {
        AddNewAddressRequest req = gson.fromJson(body, AddNewAddressRequest.class);
        AddNewAddressRequest.CustomerEntity entity = req == null ? null : req.getCustomer();
        if (entity == null) {
            return error(400, "customer is required");
        }
        if (!isEmpty(entity.getFirstname())) {
            me.profile.setFirstname(entity.getFirstname());
        }
        if (!isEmpty(entity.getLastname())) {
            me.profile.setLastname(entity.getLastname());
        }
        if (entity.getAddresses() != null) {
            for (ReqAddress address : entity.getAddresses()) {
                if (address.getId() == null) {
                    address.setId(nextAddressId++);
                }
                address.setCustomer_id(me.profile.getId());
            }
            me.profile.setAddresses(new ArrayList<>(entity.getAddresses()));
        }
        return json(me.profile);
    }

    private Reply changePassword(Customer me, String body) {
        ReqChangePassword req = gson.fromJson(body, ReqChangePassword.class);
        if (req == null || !me.password.equals(req.getCurrentPassword())) {
            return error(401, "The password doesn't match this account. Verify the password and try again.");
        }
        if (isEmpty(req.getNewPassword())) {
            return error(400, "The new password is missing. Enter and try again.");
        }
        me.password = req.getNewPassword();
        return text("true");
    }

    private Reply removeNotificationData(String body) {
        RemoveNotificationDataRequest req = gson.fromJson(body, RemoveNotificationDataRequest.class);
        if (req == null || isEmpty(req.getUserId())) {
            return error(400, "user_id is required");
        }
        notifications.clear();
        return json(new RemoveNotificationDataResponse());
    }

    /* ---------------- catalogue ---------------- */

    private Reply productsByCategory(String categoryId, Map<String, String> q) {
        if (!categoryIds.contains(categoryId)) {
            return error(404, "No such entity with id = " + categoryId);
        }
        List<String> skus = seed.categoryProducts.containsKey(categoryId) ? seed.categoryProducts.get(categoryId) : new ArrayList<>();
        int size = Integer.parseInt(q.get("page_size"));
        int page = Integer.parseInt(q.get("page_number"));
        int from = Math.min(skus.size(), (page - 1) * size);
        List<Product> list = new ArrayList<>();
        for (String sku : skus.subList(from, Math.min(skus.size(), from + size))) {
            list.add(products.get(sku));
        }
        return json(productPage(list, skus.size()));
    }

    /** One entry per product whose name contains the text, ignoring case. */
    private Reply search(String name) {
        String text = name == null ? "" : name.toLowerCase(Locale.ROOT);
        List<Product> found = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.getName().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(p);
            }
        }
        List<ProductsListByCategory> list = new ArrayList<>();
        for (Product p : found) {
            list.add(productPage(Collections.singletonList(p), found.size()));
        }
        return json(list);
    }

    private Reply productBySku(String body) {
        GetProductForNotificationRequest req = gson.fromJson(body, GetProductForNotificationRequest.class);
        Product p = req == null ? null : products.get(req.getSku());
        return json(p == null ? new ArrayList<>() : Collections.singletonList(p));
    }

    /* ---------------- carts ---------------- */

    /** Adds the product (its price plus the chosen option values' prices); the same product with the same options adds up. */
    private Reply addItem(Customer me, String body) {
        ReqAddToCustomerCart req = gson.fromJson(body, ReqAddToCustomerCart.class);
        ReqAddToCustomerCart.CartItem entry = req == null ? null : req.getCartItem();
        if (entry == null || entry.getQty() < 1) {
            return error(400, "The quantity must be greater than 0.");
        }
        Product product = products.get(entry.getSku());
        if (product == null) {
            return error(404, "The product that was requested doesn't exist. Verify the product and try again.");
        }
        Quote quote = quote(me, true);
        String options = optionKey(entry);
        for (Item item : quote.items) {
            if (item.cart.getSku().equals(product.getSku()) && item.options.equals(options)) {
                item.cart.setQty(item.cart.getQty() + entry.getQty());
                return json(item.cart);
            }
        }
        Item item = new Item();
        item.cart = new Cart();
        item.cart.setItem_id(nextItemId++);
        item.cart.setSku(product.getSku());
        item.cart.setQty(entry.getQty());
        item.cart.setName(product.getName());
        item.cart.setPrice(money(price(product, entry)));
        item.cart.setQuote_id(String.valueOf(quote.id));
        item.cart.setThumb_image(product.getImage());
        item.options = options;
        quote.items.add(item);
        return json(item.cart);
    }

    /** New quantity; when the body carries options (the product screen's update) the options and price change too. */
    private Reply updateItem(Customer me, int itemId, String body) {
        Item item = item(me, itemId);
        if (item == null) {
            return error(404, "The cart doesn't contain the " + itemId + " item.");
        }
        ReqAddToCustomerCart req = gson.fromJson(body, ReqAddToCustomerCart.class);
        ReqAddToCustomerCart.CartItem entry = req == null ? null : req.getCartItem();
        if (entry == null || entry.getQty() < 1) {
            return error(400, "The quantity must be greater than 0.");
        }
        item.cart.setQty(entry.getQty());
        if (entry.getProductOption() != null) {
            item.cart.setPrice(money(price(products.get(item.cart.getSku()), entry)));
            item.options = optionKey(entry);
        }
        return json(item.cart);
    }

    private Reply deleteItem(Customer me, int itemId) {
        Item item = item(me, itemId);
        if (item == null) {
            return error(404, "The cart doesn't contain the " + itemId + " item.");
        }
        quote(me, false).items.remove(item);
        return text("true");
    }

    private Reply removeCoupon(String quoteId) {
        for (Quote quote : carts.values()) {
            if (String.valueOf(quote.id).equals(quoteId)) {
                return text("true");
            }
        }
        return error(404, "No such entity with cartId = " + quoteId);
    }

    /* ---------------- shipping, orders, card payment ---------------- */

    /** Free shipping for a store's own address (pick up, dine in), else the table rate of a region the store delivers to, else nothing. */
    private Reply estimate(String body) {
        EstimateShippingAddressRequest req = gson.fromJson(body, EstimateShippingAddressRequest.class);
        EstimateShippingAddressRequest.AddressEntity address = req == null ? null : req.getAddress();
        if (address == null) {
            return error(400, "address is required");
        }
        List<EstimateShippingResponse> methods = new ArrayList<>();
        Rate rate = rate(address.getRegion(), address.getRegionId());
        if (isStoreAddress(address.getStreet())) {
            methods.add(method("freeshipping"));
        } else if (rate != null) {
            methods.add(method("tablerate"));
        }
        return json(methods);
    }

    private Reply shippingInformation(Customer me, String body) {
        ShippingInformationRequest req = gson.fromJson(body, ShippingInformationRequest.class);
        ShippingInformationRequest.AddressinformationEntity info = req == null ? null : req.getAddressinformation();
        if (info == null || info.getShippingAddress() == null) {
            return error(400, "The shipping address is missing. Set the address and try again.");
        }
        Quote quote = quote(me, false);
        if (quote == null || quote.items.isEmpty()) {
            return error(400, "The shipping method can't be set for an empty cart. Add an item to cart and try again.");
        }
        ShippingInformationRequest.ShippingAddressEntity address = info.getShippingAddress();
        String pickupStore = info.getExtensionAttributes() == null ? null : info.getExtensionAttributes().getPickupStore();
        Rate rate = rate(address.getRegion(), address.getRegionId());
        double shipping;
        if ("freeshipping".equals(info.getShippingCarrierCode()) && (!isEmpty(pickupStore) || isStoreAddress(address.getStreet()))) {
            shipping = 0;
        } else if ("tablerate".equals(info.getShippingCarrierCode()) && rate != null) {
            shipping = number(rate.amount);
        } else {
            return error(400, "Carrier with such method not found: " + info.getShippingCarrierCode() + ", " + info.getShippingMethodCode());
        }
        quote.carrier = info.getShippingCarrierCode();
        quote.shipping = shipping;
        ShippingInformationResponse.Totals totals = new ShippingInformationResponse.Totals();
        totals.setSubtotal(money(subtotal(quote)));
        totals.setShippingAmount(money(shipping));
        totals.setBaseGrandTotal(money(subtotal(quote) + shipping));
        totals.setBaseCurrencyCode("JOD");
        List<PaymentMethod> methods = new ArrayList<>();
        for (String code : PAYMENT_METHODS) {
            PaymentMethod method = new PaymentMethod();
            method.setCode(code);
            methods.add(method);
        }
        ShippingInformationResponse response = new ShippingInformationResponse();
        response.setTotals(totals);
        response.setPaymentMethods(methods);
        return json(response);
    }

    /** Cash on delivery, or a card checkout that was paid: the cart becomes an order and is emptied; answers the order id. */
    private Reply placeOrder(Customer me, String body) {
        PurchaseRequest req = gson.fromJson(body, PurchaseRequest.class);
        String method = req == null || req.getPaymentMethod() == null ? null : req.getPaymentMethod().getMethod();
        boolean known = false;
        for (String code : PAYMENT_METHODS) {
            known |= code.equals(method);
        }
        if (!known) {
            return error(400, "The requested Payment Method is not available.");
        }
        Quote quote = quote(me, false);
        if (quote == null || quote.items.isEmpty()) {
            return error(400, "The cart is empty. Add an item to cart and try again.");
        }
        if (quote.carrier == null) {
            return error(400, "The shipping method is missing. Select the shipping method and try again.");
        }
        if (!method.equals("cashondelivery")) {
            Checkout checkout = checkouts.get(req.getCheckoutId());
            if (checkout == null || !checkout.paid || checkout.used || !checkout.email.equals(key(me.profile.getEmail()))) {
                return error(400, "The card payment of checkout " + req.getCheckoutId() + " is not completed.");
            }
            checkout.used = true;
        }
        int orderId = nextOrderId++;
        BillingHistory order = new BillingHistory();
        order.setIncrementId(String.format(Locale.ENGLISH, "%09d", orderId));
        order.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        order.setGrandTotal(money(subtotal(quote) + quote.shipping));
        order.setStatus("pending");
        orders.computeIfAbsent(key(me.profile.getEmail()), k -> new ArrayList<>()).add(0, order);
        carts.remove(key(me.profile.getEmail()));
        return text(String.valueOf(orderId));
    }

    /** A new card checkout of the customer for the amount asked. */
    private Reply checkoutId(Customer me, String body) {
        GetCheckoutIDRequest req = gson.fromJson(body, GetCheckoutIDRequest.class);
        Checkout checkout = new Checkout();
        checkout.email = key(me.profile.getEmail());
        checkout.amount = req.getAmount();
        String id = newToken().toUpperCase(Locale.ROOT);
        checkouts.put(id, checkout);
        GetCheckoutIdResponse response = new GetCheckoutIdResponse();
        response.setId(id);
        return json(response);
    }

    private Reply paymentStatus(String body) {
        GetPaymentStatusRequest req = gson.fromJson(body, GetPaymentStatusRequest.class);
        Checkout checkout = req == null ? null : checkouts.get(req.getCheckoutId());
        GetPaymentStatusResponse response = new GetPaymentStatusResponse();
        response.setCode(checkout != null && checkout.paid ? PAID : UNPAID);
        return json(response);
    }

    /** The card page the payment web view loads; it only sends the browser back to the app. */
    private Reply paymentPage(String checkoutId) {
        Checkout checkout = checkoutId == null ? null : checkouts.get(checkoutId);
        if (checkout == null) {
            return html(404, "<p>Unknown checkout</p>");
        }
        String back = "ac.restaurants.brisket://result?id=" + encode(checkoutId);
        return html(200, "<meta http-equiv=\"refresh\" content=\"0;url=" + back + "\">"
                + "<p>Card payment of " + checkout.amount + " JOD</p>"
                + "<script>window.location.href='" + back + "';</script>");
    }

    /* ---------------- helpers ---------------- */

    private Quote quote(Customer me, boolean create) {
        String email = key(me.profile.getEmail());
        if (!carts.containsKey(email) && create) {
            carts.put(email, new Quote(nextQuoteId++));
        }
        return carts.get(email);
    }

    private Item item(Customer me, int itemId) {
        Quote quote = quote(me, false);
        if (quote != null) {
            for (Item item : quote.items) {
                if (item.cart.getItem_id() == itemId) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Product price plus the prices of the chosen values (a checkbox option's values come comma separated). */
    private static double price(Product product, ReqAddToCustomerCart.CartItem entry) {
        double price = number(product.getPrice());
        for (ReqAddToCustomerCart.CustomOption chosen : customOptions(entry)) {
            Option option = null;
            for (Option o : product.getOptions() == null ? new ArrayList<Option>() : product.getOptions()) {
                if (o.getOptionId().equals(chosen.getOptionId())) {
                    option = o;
                }
            }
            if (option == null) {
                throw new IllegalArgumentException("The product has no option " + chosen.getOptionId());
            }
            for (String valueId : String.valueOf(chosen.getOptionValue()).split(",")) {
                Value value = null;
                for (Value v : option.getValues()) {
                    if (v.getOptionTypeId().equals(valueId.trim())) {
                        value = v;
                    }
                }
                if (value == null) {
                    throw new IllegalArgumentException("The option " + option.getTitle() + " has no value " + valueId);
                }
                price += number(value.getPrice());
            }
        }
        return price;
    }

    private static List<ReqAddToCustomerCart.CustomOption> customOptions(ReqAddToCustomerCart.CartItem entry) {
        if (entry.getProductOption() == null || entry.getProductOption().getExtensionAttributes() == null
                || entry.getProductOption().getExtensionAttributes().getCustomOptions() == null) {
            return new ArrayList<>();
        }
        return entry.getProductOption().getExtensionAttributes().getCustomOptions();
    }

    private static String optionKey(ReqAddToCustomerCart.CartItem entry) {
        Set<String> chosen = new TreeSet<>();
        for (ReqAddToCustomerCart.CustomOption option : customOptions(entry)) {
            chosen.add(option.getOptionId() + "=" + option.getOptionValue());
        }
        return chosen.toString();
    }

    private static double subtotal(Quote quote) {
        double sum = 0;
        for (Item item : quote.items) {
            sum += number(item.cart.getPrice()) * item.cart.getQty();
        }
        return sum;
    }

    /** The rate of the region named (or, with no name, of the region id). */
    private Rate rate(String region, int regionId) {
        for (Rate rate : seed.shippingRates) {
            if (isEmpty(region) ? rate.regionId.equals(String.valueOf(regionId)) : rate.region.equalsIgnoreCase(region.trim())) {
                return rate;
            }
        }
        return null;
    }

    private boolean isStoreAddress(List<String> street) {
        if (street == null || street.isEmpty() || street.get(0) == null) {
            return false;
        }
        boolean store = street.get(0).trim().equalsIgnoreCase(seed.oneShot.getOpeninghours().getAddress());
        for (StoreLocationsModel location : seed.storeLocations) {
            store |= street.get(0).trim().equalsIgnoreCase(location.getAddress());
        }
        return store;
    }

    private static EstimateShippingResponse method(String carrier) {
        EstimateShippingResponse response = new EstimateShippingResponse();
        response.setCarrierCode(carrier);
        return response;
    }

    private static ProductsListByCategory productPage(List<Product> list, int total) {
        ProductsListByCategory.CriteriaEntity criteria = new ProductsListByCategory.CriteriaEntity();
        criteria.setTotalCount(total);
        ProductsListByCategory.PaginationCriteriaEntity pagination = new ProductsListByCategory.PaginationCriteriaEntity();
        pagination.setPaginationCriteria(criteria);
        ProductsListByCategory page = new ProductsListByCategory();
        page.setProduct(new ArrayList<>(list));
        page.setPaginationCriteria(pagination);
        return page;
    }

    private void collectIds(List<ChildernListModel> children) {
        if (children != null) {
            for (ChildernListModel child : children) {
                categoryIds.add(child.getId());
                collectIds(child.getChildren_data());
            }
        }
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double number(String s) {
        return isEmpty(s) ? 0 : Double.parseDouble(s);
    }

    private static String money(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A plain text reply: the scalars converter hands it to a Call<String> as it is (no quotes). */
    private static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int code, String body) {
        return new Reply(code, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int code, String message) {
        Reply reply = json(Collections.singletonMap("message", message));
        reply.code = code;
        return reply;
    }

    private Reply unauthorized() {
        return error(401, "The consumer isn't authorized to access %resources.");
    }

    private static class Reply {
        int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /* ---------------- state ---------------- */

    private static class Quote {
        final int id;
        final List<Item> items = new ArrayList<>();
        String carrier;
        double shipping;

        Quote(int id) {
            this.id = id;
        }
    }

    private static class Item {
        Cart cart;
        String options;
    }

    private static class Checkout {
        String email;
        String amount;
        boolean paid;
        boolean used;
    }

    private static class Customer {
        String password;
        ProfileInfo profile;
    }

    /* ---------------- store-data.json ---------------- */

    private static class Seed {
        Credentials admin;
        List<Customer> customers;
        List<CategoryList> categories;
        @SerializedName("category_products")
        Map<String, List<String>> categoryProducts;
        List<Product> products;
        @SerializedName("shipping_rates")
        List<Rate> shippingRates;
        @SerializedName("store_locations")
        List<StoreLocationsModel> storeLocations;
        List<ClsCountry> countries;
        @SerializedName("one_shot")
        OneShotModel oneShot;
        @SerializedName("store_phone")
        String storePhone;
        @SerializedName("minimum_amount")
        String minimumAmount;
        @SerializedName("delivery_time_enabled")
        boolean deliveryTimeEnabled;
        @SerializedName("slider_id")
        String sliderId;
        Map<String, List<ImagesSlider>> sliders;
        List<Notifications> notifications;
    }

    private static class Credentials {
        String username;
        String password;
    }

    private static class Rate {
        @SerializedName("region_id")
        String regionId;
        String region;
        String amount;
    }
}
