/*
 * Holds the result of a service call: an int response code set at construction, plus optional
 * payload objects, flags and strings that the caller fills in through setters. Any field never set
 * keeps its Java default of null, 0 or false. The object can pass between Android components as a
 * Parcelable. writeToParcel flattens the fields in one fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. Any field added,
 * removed or reordered must be changed in both methods together, or every later field would be
 * read from the wrong bytes.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServiceResp implements Parcelable {
	/**
	 * Only this value is required by the public constructor. The separate errCode field is set
	 * only through setErrCode, and both are parceled as plain ints.
	 */
	private int respCode;
	private Product product;
	private ProductResponse prodResponse;
	private String accessToken;
	private PincodeResponse pincodeResp;
	private PincodeCheckResponse pincodeCheckResponse;
	/**
	 * Parceled as a typed array of OrderItem, so a null array and an empty array stay distinct
	 * after a round trip.
	 */
	private OrderItem [] items;
	private OrderResponse orderResponse;
	private int errCode;
	private ArrayList<MerchantOrder> merchantOrders;
	/**
	 * Kept as an ArrayList because createTypedArrayList rebuilds an ArrayList on read; getProducts
	 * only exposes it as a List.
	 */
	private ArrayList<Product> products;
	private Merchant [] merchants;
	private boolean isAuthSuccess;
	private boolean isOtpRequired;
	private AddressResponse addressResponse;
	/**
	 * writeFloatArray and createFloatArray keep the element count, and a null array comes back
	 * null.
	 */
	private float [] priceHistory;
	private String productId;
	private HistoryOrder [] historyOrders;
	private String coupon;
	private CaptchaResponse captchaResponse;
	private GenericResponse genericResponse;
	private String [] socialProviders;
	private boolean isSuccess;
	private DeliveryAreaListResponse deliveryAreaListResponse;
	private DeliverySlotsResponse deliverySlotsResponse;
	private ArrayList<ShopSpots> shopSpotsList;
	private String message;
	private ResponseSetDeliveryArea responseSetDeliverArea;
	
	/**
	 * Only respCode is set here. Objects and arrays stay null, errCode stays 0 and all flags stay
	 * false until a setter runs.
	 */
	public ServiceResp(int respCode) {
		this.respCode = respCode;
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	public AddressResponse getAddressResponse() {
		return addressResponse;
	}
	
	public CaptchaResponse getCaptchaResponse() {
		return captchaResponse;
	}
	public String getCoupon() {
		return coupon;
	}
	public DeliveryAreaListResponse getDeliveryAreaListResponse() {
		return deliveryAreaListResponse;
	}
	public DeliverySlotsResponse getDeliverySlotsResponse() {
		return deliverySlotsResponse;
	}
	public int getErrCode() {
		return errCode;
	}
	public GenericResponse getGenericResponse() {
		return genericResponse;
	}
	
	public HistoryOrder[] getHistoryOrders() {
		return historyOrders;
	}
	
	public OrderItem[] getItems() {
		return items;
	}
	public ArrayList<MerchantOrder> getMerchantOrders() {
		return merchantOrders;
	}
	public Merchant[] getMerchants() {
		return merchants;
	}
	public String getMessage() {
		return message;
	}
	
	public OrderResponse getOrderResponse() {
		return orderResponse;
	}
	
	public PincodeCheckResponse getPincodeCheckResponse() {
		return pincodeCheckResponse;
	}
	public PincodeResponse getPincodeResp() {
		return pincodeResp;
	}
	public float[] getPriceHistory() {
		return priceHistory;
	}
	public ProductResponse getProdResponse() {
		return prodResponse;
	}
	public Product getProduct() {
		return product;
	}
	public String getProductId() {
		return productId;
	}
	/**
	 * Returns the stored list itself rather than a copy, so changes made through it change this
	 * object.
	 */
	public List<Product> getProducts() {
		return products;
	}
	public int getRespCode() {
		return respCode;
	}
	public ResponseSetDeliveryArea getResponseSetDeliverArea() {
		return responseSetDeliverArea;
	}
	public ArrayList<ShopSpots> getShopSpotsList() {
		return shopSpotsList;
	}
	public boolean isAuthSuccess() {
		return isAuthSuccess;
	}
	public boolean isOtpRequired() {
		return isOtpRequired;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setAddressResponse(AddressResponse addressResponse) {
		this.addressResponse = addressResponse;
	}

	public void setAuthSuccess(boolean isAuthSuccess) {
		this.isAuthSuccess = isAuthSuccess;
	}
	
	public void setCaptchaResponse(CaptchaResponse captchaResponse) {
		this.captchaResponse = captchaResponse;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	
	public void setDeliveryAreaListResponse(
			DeliveryAreaListResponse deliveryAreaListResponse) {
		this.deliveryAreaListResponse = deliveryAreaListResponse;
	}
	public void setDeliverySlotsResponse(DeliverySlotsResponse deliverySlotsResponse) {
		this.deliverySlotsResponse = deliverySlotsResponse;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	
	public void setGenericResponse(GenericResponse genericResponse) {
		this.genericResponse = genericResponse;
	}
	
	public void setHistoryOrders(HistoryOrder[] historyOrders) {
		this.historyOrders = historyOrders;
	}
	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess =  isSuccess;
	}
	public void setItems(OrderItem[] items) {
		this.items = items;
	}
	public void setMerchantOrders(ArrayList<MerchantOrder> merchantOrders) {
		this.merchantOrders = merchantOrders;
	}
	
	public void setMerchants(Merchant[] merchants) {
		this.merchants = merchants;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	public void setOrderResponse(OrderResponse orderResponse) {
		this.orderResponse = orderResponse;
	}
	public void setOtpRequired(boolean isOtpRequired) {
		this.isOtpRequired = isOtpRequired;
	}
	public void setPincodeCheckResponse(PincodeCheckResponse pincodeCheckResponse) {
		this.pincodeCheckResponse = pincodeCheckResponse;
	}
	public void setPincodeResp(PincodeResponse pincodeResp) {
		this.pincodeResp = pincodeResp;
	}
	public void setPriceHistory(float[] priceHistory) {
		this.priceHistory = priceHistory;
	}
	public void setProdResponse(ProductResponse prodResponse) {
		this.prodResponse = prodResponse;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}
	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}
	public void setResponseSetDeliverArea(
			ResponseSetDeliveryArea responseSetDeliverArea) {
		this.responseSetDeliverArea = responseSetDeliverArea;
	}
	public void setShopSpotsList(ArrayList<ShopSpots> shopSpotsList) {
		this.shopSpotsList = shopSpotsList;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(respCode);
		dest.writeParcelable(product, flags);
		dest.writeParcelable(prodResponse, flags);
		dest.writeString(accessToken);
		dest.writeParcelable(pincodeResp, flags);
		dest.writeParcelable(pincodeCheckResponse, flags);
		dest.writeTypedArray(items, flags);
		dest.writeParcelable(orderResponse, flags);
		dest.writeInt(errCode);
		dest.writeTypedList(merchantOrders);
		dest.writeTypedList(products);
		dest.writeTypedArray(merchants, flags);
		// Booleans go out as one byte, 1 for true and 0 for false.
		dest.writeByte(isAuthSuccess ? (byte) 1 : (byte) 0);
		dest.writeByte(isOtpRequired ? (byte) 1 : (byte) 0);
		dest.writeParcelable(addressResponse, flags);
		dest.writeFloatArray(priceHistory);
		dest.writeString(productId);
		dest.writeTypedArray(historyOrders, flags);
		dest.writeString(coupon);
		dest.writeParcelable(captchaResponse, flags);
		dest.writeParcelable(genericResponse, flags);
		dest.writeStringArray(socialProviders);
		dest.writeByte(isSuccess ? (byte) 1 : (byte) 0);
		dest.writeParcelable(deliveryAreaListResponse, flags);
		dest.writeParcelable(deliverySlotsResponse, flags);
		dest.writeTypedList(shopSpotsList);
		dest.writeString(message);
		dest.writeParcelable(responseSetDeliverArea, flags);
	}
	
	/**
	 * Android looks up this public static field by name to rebuild instances. createFromParcel
	 * delegates to the protected constructor, and newArray sizes arrays of this type.
	 */
	public final static Parcelable.Creator<ServiceResp> CREATOR = new Parcelable.Creator<ServiceResp>() {
		public ServiceResp createFromParcel(Parcel in) {
			return new ServiceResp(in);
		}
		public ServiceResp[] newArray(int size) {
			return new ServiceResp[size];
		}
	};
	
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. readParcelable uses the
	 * given class loader to load the class named in the stream. createTypedArray and
	 * createTypedArrayList use each element type's CREATOR and return null when -1 was written.
	 */
	protected ServiceResp(Parcel in) {
		respCode = in.readInt();
		product = in.readParcelable(Product.class.getClassLoader());
		prodResponse = in.readParcelable(ProductResponse.class.getClassLoader());
		accessToken = in.readString();
		pincodeResp = in.readParcelable(PincodeResponse.class.getClassLoader());
		pincodeCheckResponse = in.readParcelable(PincodeCheckResponse.class.getClassLoader());
		items = in.createTypedArray(OrderItem.CREATOR);
		orderResponse = in.readParcelable(OrderResponse.class.getClassLoader());
		errCode = in.readInt();
		merchantOrders = in.createTypedArrayList(MerchantOrder.CREATOR);
		// Unlike the single product field, list elements carry no class name, so each one comes
		// back as whatever Product.CREATOR builds.
		products = in.createTypedArrayList(Product.CREATOR);
		merchants = in.createTypedArray(Merchant.CREATOR);
		// Example: a stored byte of 1 gives 1 != 0, so isAuthSuccess becomes true; a byte of 0
		// gives false.
		isAuthSuccess = in.readByte() != 0;
		isOtpRequired = in.readByte() != 0;
		addressResponse = in.readParcelable(AddressResponse.class.getClassLoader());
		priceHistory = in.createFloatArray();
		productId = in.readString();
		historyOrders = in.createTypedArray(HistoryOrder.CREATOR);
		coupon = in.readString();
		captchaResponse = in.readParcelable(CaptchaResponse.class.getClassLoader());
		genericResponse = in.readParcelable(GenericResponse.class.getClassLoader());
		socialProviders = in.createStringArray();
		isSuccess = in.readByte() != 0;
		deliveryAreaListResponse = in.readParcelable(DeliveryAreaListResponse.class.getClassLoader());
		deliverySlotsResponse = in.readParcelable(DeliverySlotsResponse.class.getClassLoader());
		shopSpotsList = in.createTypedArrayList(ShopSpots.CREATOR);
		message = in.readString();
		responseSetDeliverArea = in.readParcelable(ResponseSetDeliveryArea.class.getClassLoader());
	}
}
