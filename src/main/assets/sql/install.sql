CREATE TABLE merchants (name TEXT PRIMARY KEY, logo TEXT, terms TEXT, privacy_policy TEXT, guest_checkout_enabled INTEGER, checkout_mode TEXT, account_url TEXT, country TEXT, alternate_icon TEXT, rank INTEGER, req_pin INTEGER, login_using_mobile INTEGER, is_mobile_password_required INTEGER, is_location_required INTEGER, login_not_supported TEXT);
CREATE TABLE shopper_address (id INTEGER PRIMARY KEY AUTOINCREMENT, line1 TEXT, line2 TEXT, city TEXT, city_id TEXT, state TEXT, state_id TEXT, country TEXT, country_id TEXT, pincode TEXT, mobile_number TEXT, email TEXT, first_name TEXT, last_name TEXT, locality TEXT, locality_id TEXT, address_id TEXT);
CREATE TABLE address_merchant (id INTEGER, merchant_name TEXT, address_id TEXT, UNIQUE (id, merchant_name));
CREATE TABLE profile (shopper_id TEXT, email TEXT, password TEXT, first_name TEXT, last_name TEXT, gender TEXT, last_mod_time INTEGER, provider TEXT, mobile_number TEXT, profile_picture TEXT);
CREATE TABLE orders (universal_order_id TEXT, shopper_id TEXT, access_token TEXT, merchant_name TEXT UNIQUE, order_value REAL, order_total REAL, shipping_cost REAL, savings_total REAL, discount REAL, tax REAL, authenticated INTEGER, is_guest INTEGER, stage INTEGER, last_mod_time INTEGER);
CREATE TABLE order_items (id INTEGER PRIMARY KEY AUTOINCREMENT, order_item_id TEXT, product_id TEXT, sku_id TEXT, qty INTEGER, sub_total REAL, sku_size TEXT, sku_color TEXT, merchant_name TEXT, product_image_url TEXT, product_name TEXT, sale_price REAL, offer_price REAL, shipping_cost REAL, err_code INTEGER);
CREATE TABLE order_coupons (merchant_name TEXT, coupon TEXT, UNIQUE (merchant_name, coupon));
CREATE TABLE order_pay (merchant_name TEXT, name TEXT, code TEXT, url TEXT, notes TEXT, UNIQUE (merchant_name, code));
CREATE TABLE featured_category (gender TEXT, division TEXT, category TEXT, icon TEXT);
CREATE TABLE categories (_id INTEGER PRIMARY KEY, name TEXT, type TEXT, parent INTEGER, icon TEXT);
CREATE TABLE search_history (search_string TEXT UNIQUE);
CREATE TABLE wish_list (product_id TEXT UNIQUE, last_mod_time TEXT);
CREATE TABLE search_suggestions (_id INTEGER PRIMARY KEY, facet TEXT, suggestion TEXT);
CREATE TABLE recently_viewed (product_id TEXT, title TEXT, offer_price REAL, sale_price REAL, merchant TEXT, image_url TEXT);
CREATE TABLE category_checksums (category TEXT PRIMARY KEY, checksum TEXT)