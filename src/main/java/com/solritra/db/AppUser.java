/*
 * Holds one USERS row as public fields, reads and writes it through dbHelper, and derives tax
 * figures from those fields. Each database method opens the database from dbHelper and closes it
 * before returning, so dbHelper must be set first. Loads fill fields by column position, in CREATE
 * TABLE order. getUser and getRecentUser fill this object and return it, leaving it untouched when
 * no row matches, while getUsers builds new objects with no helper. getTax combines
 * getGovRebateValue and getInvestmentTotal into slab tax plus a 3% cess.
 */
package com.solritra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.solritra.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * Class for the users schema
 */
public class AppUser {
  /**
   * 0 means not stored: a fresh object keeps it when getUser finds no row, and onBackPressed in
   * AppUserManagement checks for it.
   */
  public Integer    userId = 0;
  public String     userName = "MY NAME";
  public String     assessee = "male";  //male,female,senior,very senior
  public Integer    income=0;
  public String     createddate = null;
  public Integer    educationLoan = 0;
  public Integer    houseLoan = 0;
  public Integer    houseRent = 0;
  public Integer    infraBond = 0;
  public Integer    investmentEightyc = 0;
  public Integer    medicalLoan = 0;
  /**
   * getGovRebateValue matches only the exact texts "AY 2011-12" and "AY 2012-13".
   */
  public String     assessYear = "AY 2012-13";
  /**
   * Null until a caller sets it; every database method dereferences it.
   */
  public AppSqlHelper dbHelper = null;


  //method for insert
  public Integer insertUser(){
	  SQLiteDatabase db = dbHelper.getWritableDatabase();
	  // The placeholder order here fixes the bind indexes below; user_id is left out so
	  // AUTOINCREMENT assigns it.
	  String sql="INSERT INTO USERS (username,income,assessee,date,education_loan,house_loan,infra_bond,"+
			     "investment_eightyc,medical_loan,house_rent,asessment_year)  "+
			     "VALUES(?,?,?,?,?,?,?,?,?,?,?)";
	  SQLiteStatement insertStmt= db.compileStatement(sql);
	  insertStmt.clearBindings();
	  insertStmt.bindString(1,userName);
	  insertStmt.bindLong(2,income);
	  insertStmt.bindString(3,assessee);
	  // createddate starts null and bindString throws on null, so callers set it before inserting,
	  // as doneButtonHandler does.
	  insertStmt.bindString(4,createddate);
	  insertStmt.bindLong(5,educationLoan);
	  insertStmt.bindLong(6,houseLoan);
	  insertStmt.bindLong(7,infraBond);
	  insertStmt.bindLong(8,investmentEightyc);
	  insertStmt.bindLong(9,medicalLoan);
	  insertStmt.bindLong(10,houseRent);
	  insertStmt.bindString(11,assessYear);
	  // executeInsert returns the new row id, or -1 if the insert failed; it is kept in userId and
	  // returned.
	  userId=(int)insertStmt.executeInsert();
	  insertStmt.close();
	  db.close();
	  return userId;
  }

  //method for user
  public AppUser getUser(String userId){
	  // If no row has this id, the fields keep their earlier values, so a fresh object still has
	  // userId 0.
	  SQLiteDatabase db = dbHelper.getWritableDatabase();
	  String sql="SELECT * FROM USERS U WHERE U.user_id=?";
	  Cursor cursor = db.rawQuery(sql,new String[]{userId});
	  Log.d("Row Count", Integer.toString(cursor.getCount()));
	  if (cursor.moveToFirst()) {
		  this.userId = cursor.getInt(0);
		  this.userName = cursor.getString(1);
		  // Amount columns are TEXT, so they are parsed; values bound as numbers are stored as
		  // their digits, e.g. 50000 comes back as "50000".
		  this.income = Integer.parseInt(cursor.getString(2));
		  this.assessee = cursor.getString(3);
		  this.createddate = cursor.getString(4);
		  this.educationLoan = Integer.parseInt(cursor.getString(5));
		  this.houseLoan = Integer.parseInt(cursor.getString(6));
		  this.infraBond = Integer.parseInt(cursor.getString(7));
		  this.investmentEightyc = Integer.parseInt(cursor.getString(8));
		  this.medicalLoan = Integer.parseInt(cursor.getString(9));
		  this.houseRent = Integer.parseInt(cursor.getString(10));
		  this.assessYear = cursor.getString(11);
	  }//if
	  if (cursor != null && !cursor.isClosed()) {
		  cursor.close();
	  }
	  db.close();
	  return this;
  }//getUser

  //delete a user
  public void deleteUser(String userId){
	  SQLiteDatabase db = dbHelper.getWritableDatabase();
	  // An id that matches no row deletes nothing.
	  db.delete("USERS", "user_id=?", new String[]{userId});
	  db.close();
  }

  //method for update
  public void updateUser(){
	  // Writes every field except userId and createddate to the row with this userId, as text;
	  // userId 0 matches no row, since AUTOINCREMENT starts at 1.
	  SQLiteDatabase db = dbHelper.getWritableDatabase();
	  ContentValues cv = new ContentValues();
	  cv.put("income",this.income.toString());
	  cv.put("investment_eightyc",this.investmentEightyc.toString());
	  cv.put("medical_loan",this.medicalLoan.toString());
	  cv.put("house_rent",this.houseRent.toString());
	  cv.put("house_loan",this.houseLoan.toString());
	  cv.put("infra_bond",this.infraBond.toString());
	  cv.put("education_loan",this.educationLoan.toString());
	  cv.put("username",this.userName.toString());
	  cv.put("assessee",this.assessee.toString());
	  cv.put("asessment_year",this.assessYear.toString());
	  db.update("USERS", cv,"user_id=?",new String[] {String.valueOf(this.userId)});
	  db.close();
  }//updateUser


  //method for all users
  public ArrayList<AppUser> getUsers(){
	  // An empty table gives an empty list, and each AppUser in the list has dbHelper null.
	  SQLiteDatabase db = dbHelper.getWritableDatabase();
	  ArrayList<AppUser> list = new ArrayList<AppUser>();
	  String sql="SELECT * FROM USERS";
	  Cursor cursor = db.rawQuery(sql,null);
	  if (cursor.moveToFirst()) {
		  do{
			  AppUser user = new AppUser();
			  user.userId = cursor.getInt(0);
			  user.userName = cursor.getString(1);
			  // Here getInt converts the TEXT amounts to numbers, while getUser parses them
			  // instead.
			  user.income = cursor.getInt(2);
			  user.assessee = cursor.getString(3);
			  user.createddate = cursor.getString(4);
			  user.educationLoan = cursor.getInt(5);
			  user.houseLoan = cursor.getInt(6);
			  user.infraBond = cursor.getInt(7);
			  user.investmentEightyc = cursor.getInt(8);
			  user.medicalLoan = cursor.getInt(9);
			  user.houseRent = cursor.getInt(10);
			  user.assessYear = cursor.getString(11);
			  list.add(user);
		  }while(cursor.moveToNext());
	  }//if
	  if (cursor != null && !cursor.isClosed()) {
		  cursor.close();
	  }
	  db.close();
	  return list;
  }//getUsers

  //method for fetching user with recent date
  public AppUser getRecentUser(){
	  SQLiteDatabase db = dbHelper.getWritableDatabase();
	  // date holds Date.toString() text, which does not sort by time, and is set only when the
	  // row is added. AUTOINCREMENT ids grow with each insert, so the highest id is the user
	  // added last. An empty table leaves this object unchanged.
	  String sql="SELECT * FROM USERS WHERE user_id in (SELECT max(user_id) FROM USERS)";
	  Cursor cursor = db.rawQuery(sql,new String[]{});
	  Log.d("Row Count", Integer.toString(cursor.getCount()));
	  if (cursor.moveToFirst()) {
		  this.userId = cursor.getInt(0);
		  this.userName = cursor.getString(1);
		  this.income = Integer.parseInt(cursor.getString(2));
		  this.assessee = cursor.getString(3);
		  this.createddate = cursor.getString(4);
		  this.educationLoan = Integer.parseInt(cursor.getString(5));
		  this.houseLoan = Integer.parseInt(cursor.getString(6));
		  this.infraBond = Integer.parseInt(cursor.getString(7));
		  this.investmentEightyc = Integer.parseInt(cursor.getString(8));
		  this.medicalLoan = Integer.parseInt(cursor.getString(9));
		  this.houseRent = Integer.parseInt(cursor.getString(10));
		  this.assessYear = cursor.getString(11);
	  }//if
	  if (cursor != null && !cursor.isClosed()) {
		  cursor.close();
	  }
	  db.close();
	  return this;
  }//getRecentUser


  //tax-free limit for the assessee type and assessment year
  public int getGovRebateValue(){
	  // compareTo == 0 is an exact, case-sensitive match, so "Male" falls through to 0.
	  int returnValue=0;

		// AY 2011-12 has no very senior limit, so a very senior assessee gets the senior one. Any
		// other year or assessee gives 0, which puts all taxable income from 0 upward into the
		// 10% band.
		if(this.assessYear.compareTo("AY 2011-12")==0){
			// E.g. AY 2012-13 female gives 190000, and AY 2011-12 very senior gives 240000.
			if(this.assessee.compareTo("male")==0) returnValue = 160000;
			else if(this.assessee.compareTo("female")==0) returnValue = 190000;
			else if(this.assessee.compareTo("senior")==0 || this.assessee.compareTo("very senior")==0) returnValue = 240000;
		}else if(this.assessYear.compareTo("AY 2012-13")==0){
			if(this.assessee.compareTo("male")==0) returnValue = 180000;
			else if(this.assessee.compareTo("female")==0) returnValue = 190000;
			else if(this.assessee.compareTo("senior")==0) returnValue = 250000;
			else if(this.assessee.compareTo("very senior")==0) returnValue = 500000;
		}
		return returnValue;
  }//getGovRebateValue

  public int getInvestmentTotal(){
	  // A plain sum of the six deduction amounts as stored, e.g. 100000 + 15000 + 0 + 0 + 20000 +
	  // 0 = 135000.
	  return this.investmentEightyc + this.medicalLoan + this.houseRent + this.houseLoan + this.infraBond + this.educationLoan;
  }//getInvestmentTotal

  /**
   * Only the four assessee values get a limit from AppConstants; any other text gives 0.
   */
  public int getMediclaimMaximum(){
	  int returnValue = 0;
	  if(assessee.compareTo("male")==0 || assessee.compareTo("female")==0 ){
		  returnValue = AppConstants.MAX_MEDICLAIM_NONSENIOR;
	  }else if(assessee.compareTo("senior")==0 || assessee.compareTo("very senior")==0 ){
		  returnValue = AppConstants.MAX_MEDICLAIM_SENIOR;
	  }
	return returnValue;
  }

  //slab-wise income tax including cess
  public double getTax(){
	  double tax=0;
	  // Slab edges: 0% up to the rebate limit, then 10% up to 500000, 20% up to 800000, and 30%
	  // above that.
	  Integer twentySlabMax = 800000;
	  Integer tenSlabMax = 500000;
	  Integer zeroSlabMax = getGovRebateValue();
	  // Goes negative when deductions exceed income, which lands in the zero-tax branch.
	  double taxableIncome = this.income - getInvestmentTotal();

	  //calculate normal tax
	  if(taxableIncome<=zeroSlabMax){
		  //nothing to be calculated
		  tax = 0;
	  }else if(taxableIncome<=tenSlabMax){
		  // E.g. AY 2012-13 male with taxable 500000: (500000 − 180000) × 10% = 32000, and the 3%
		  // cess makes it 32960.
		  tax = ((taxableIncome - zeroSlabMax)*10.0)/100.0;
	  }else if(taxableIncome<=twentySlabMax){
		  tax = ((taxableIncome - tenSlabMax)*20.0)/100.0;
		  // The whole lower band is added in int arithmetic; a very senior limit of 500000 makes
		  // the 10% band 0.
		  tax = tax + ((tenSlabMax-zeroSlabMax)*10)/100;
	  }else{
		  // E.g. AY 2012-13 male with taxable 900000: 30000 + 60000 + 32000 = 122000, and 125660
		  // with cess.
		  tax = ((taxableIncome - twentySlabMax)*30.0)/100.0;
		  tax = tax + ((twentySlabMax-tenSlabMax)*20)/100;
		  tax = tax + ((tenSlabMax-zeroSlabMax)*10)/100;
	  }

	  //add the education cess of 3%
	  return tax + (tax*3.0)/100.0;
  }//getTax

  //percentage share of each investment in the total
  public Map<String,String> getInvestmentRatios(){
		Integer total = this.getInvestmentTotal();
		// A total of 0 gives 0 for every share and avoids dividing by zero. Integer division
		// truncates, so 1000 of 3000 gives 33, and the shares can sum to less than 100.
		Integer eightycRatio = total>0 ? (this.investmentEightyc*100)/total : 0;
		Integer medRatio = total>0 ? (this.medicalLoan*100)/total : 0;
		Integer houseRentRatio = total>0 ? (this.houseRent*100)/total : 0;
		Integer houseLoanRatio = total>0 ? (this.houseLoan*100)/total : 0;
		Integer infraRatio = total>0 ? (this.infraBond*100)/total : 0;
		Integer eduRatio = total>0 ? (this.educationLoan*100)/total : 0;

		// Each share is stored as a decimal string under a fixed key.
		Map<String,String> results = new HashMap<String,String>();
		results.put("eightycRatio", Integer.toString(eightycRatio));
		results.put("medRatio",Integer.toString(medRatio));
		results.put("houseRentRatio", Integer.toString(houseRentRatio));
		results.put("houseLoanRatio", Integer.toString(houseLoanRatio));
		results.put("infraRatio", Integer.toString(infraRatio));
		results.put("eduRatio", Integer.toString(eduRatio));
		return results;
  }//getInvestmentRatios
  

}//AppUser
